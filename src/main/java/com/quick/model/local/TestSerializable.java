/*
 * A name and id passed through route tests as a Serializable. With no declared serialVersionUID,
 * the runtime computes one from the class shape.
 */
package com.quick.model.local;

import java.io.Serializable;

/**
 * 路由传参测试用：Serializable 对象
 */
public class TestSerializable implements Serializable {

    public String name;
    public int id;

    public TestSerializable(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        return "TestSerializable{name='" + name + "', id=" + id + "}";
    }
}
