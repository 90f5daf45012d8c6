package com.baidu.idl.face.example;

import android.app.Application;

/**
 * Base application of the face example; holds the identity read from the last ID card scan.
 */
public class ExampleApplication extends Application {

    public static String name;
    public static String sex;
    public static String idcardNo;
}
