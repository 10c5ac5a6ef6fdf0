package com.soldador.util.model;

import java.util.List;

/**
 * A ResultData whose data is a list.
 */
public class ResultDataList<T> extends ResultData<List<T>> {

    private static final long serialVersionUID = 1L;
}
