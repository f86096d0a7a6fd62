/*
 * A name and id carried across routes as a Parcelable. writeToParcel writes name then id, and the
 * protected constructor that CREATOR calls reads them back in that same order.
 */
package com.quick.model.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路由传参测试用：Parcelable 对象
 */
public class TestParcelable implements Parcelable {

    public String name;
    public int id;

    public TestParcelable(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads must match writeToParcel's order, string then int. Swapping either side misreads the
     * parcel.
     */
    protected TestParcelable(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    public static final Creator<TestParcelable> CREATOR = new Creator<TestParcelable>() {
        @Override
        public TestParcelable createFromParcel(Parcel in) {
            return new TestParcelable(in);
        }

        @Override
        public TestParcelable[] newArray(int size) {
            return new TestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
    }

    @Override
    public String toString() {
        return "TestParcelable{name='" + name + "', id=" + id + "}";
    }
}
