package com.soldador.rn.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Base of the app's React Native native modules. Each subclass names itself to JS through
 * getName() and exposes its @ReactMethod methods.
 */
public abstract class GSBaseReactModule extends ReactContextBaseJavaModule {

    public GSBaseReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
