/*
 * A company's total staff and room counts, carried together in one nested data object as two ints
 * that read 0 when unset.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 公司员工与房间总数
 */
public class StatisticsRoomsAndPersonsEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both fields are totals, not identifiers, despite the number suffix.
         */
        private int staff_number;
        private int room_number;

        public int getStaff_number() {
            return staff_number;
        }

        public void setStaff_number(int staff_number) {
            this.staff_number = staff_number;
        }

        public int getRoom_number() {
            return room_number;
        }

        public void setRoom_number(int room_number) {
            this.room_number = room_number;
        }

    }
}
