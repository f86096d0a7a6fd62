/*
 * A plain object with a name and an id, passed through routes as JSON per the class note. The
 * no-argument constructor and setters let a mapper build it field by field.
 */
package com.quick.model.local;

/**
 * 路由传参测试用：经 SerializationService 转成 JSON 传递的对象
 */
public class TestObj {

    private String name;
    private int id;

    /**
     * Leaves name null and id 0 until the setters run.
     */
    public TestObj() {
    }

    public TestObj(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TestObj{name='" + name + "', id=" + id + "}";
    }
}
