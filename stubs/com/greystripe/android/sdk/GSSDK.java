package com.greystripe.android.sdk;

/** Stand-in for the Greystripe ad SDK: the type only, which the game declares and never uses. */
public class GSSDK {
}
