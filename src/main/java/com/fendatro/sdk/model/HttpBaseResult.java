package com.fendatro.sdk.model;

/**
 * An answer that carries nothing beyond ret and msg.
 */
public class HttpBaseResult extends BaseData {
}
