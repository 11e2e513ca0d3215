package com.openfeint.api;

/** Stand-in for the OpenFeint game network: the app's delegate, nothing to implement. */
public abstract class OpenFeintDelegate {
}
