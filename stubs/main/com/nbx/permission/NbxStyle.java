package com.nbx.permission;

/**
 * Stand-in for the permission library's request style (the library is not served): NoDesc asks
 * the system straight away, without a description dialog first.
 */
public enum NbxStyle {
    NoDesc
}
