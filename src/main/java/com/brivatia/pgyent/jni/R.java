package com.brivatia.pgyent.jni;

public final class R {

    private R(){};
}
