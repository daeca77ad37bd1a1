package com.example.imxchm.model.bean.im;

/**
 * Load state of a resource: success, error or loading.
 */
public enum  Status {

    /**
     * Status of a resource that is successfully executing.
     */
    SUCCESS,
    /**
     * Status of a resource that is failing.
     */
    ERROR,
    /**
     * Status of a resource that is loading.
     */
    LOADING;
}
