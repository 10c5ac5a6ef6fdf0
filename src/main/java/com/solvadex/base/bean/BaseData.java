package com.solvadex.base.bean;

import java.io.Serializable;

/**
 * Common parent of the data beans, so that every bean can be put into an Intent or Bundle.
 */
public class BaseData implements Serializable {
}
