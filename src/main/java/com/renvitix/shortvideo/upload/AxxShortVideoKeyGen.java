package com.renvitix.shortvideo.upload;

import java.security.Provider;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;

/**
 * The constructor is protected, so only subclasses or this package create instances. It passes all
 * three arguments to KeyGenerator.
 */
public class AxxShortVideoKeyGen extends KeyGenerator
{
    /**
     * Creates a KeyGenerator object.
     *
     * @param keyGenSpi  the delegate
     * @param provider   the provider
     * @param algorithm  the algorithm
     */
    protected AxxShortVideoKeyGen(KeyGeneratorSpi keyGenSpi, Provider provider, String algorithm)
    {
        super(keyGenSpi, provider, algorithm);
    }
}
