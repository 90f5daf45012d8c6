package com.baidu.idl.face.example.model;

/**
 * Base of the face-service answers.
 */
public class ResponseResult {
}
