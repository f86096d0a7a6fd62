/*
 * Holds a room's work-day and holiday time-slot settings as a tree of plain beans. DataBean
 * carries the ids and boolean switches, a LegalHolidayDataBean with per-day duration rules, and a
 * list of CounterLockTimeListBean entries, each pairing a mode and week integers with time ranges.
 * The ItemListBean ranges can travel between Android components through Parcel and can be sorted
 * by start time. Their minute getters derive minutes from "HH:mm" strings when those are present
 * and fall back to the stored minute fields otherwise.
 */
package com.quick.model.api_request_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quick.base.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日 / 节假日时间段
 */
public class WorkDaysTime extends BaseEntity {

    /**
     * Single payload object; null until assigned.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Settings for one record: ids, holiday rules, lock time lists and four boolean switches, all
     * reached only through plain getters and setters.
     */
    public static class DataBean {

        private int id;
        private int room_id;
        private LegalHolidayDataBean legal_holiday_data;
        private List<CounterLockTimeListBean> counter_lock_time_list;
        private boolean is_sync_holiday;
        private boolean is_default;
        private boolean is_active;
        /**
         * Set to false explicitly and stays false until setCommit_switch assigns it.
         */
        private boolean commit_switch = false;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public boolean isIs_sync_holiday() {
            return is_sync_holiday;
        }

        public void setIs_sync_holiday(boolean is_sync_holiday) {
            this.is_sync_holiday = is_sync_holiday;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public boolean isCommit_switch() {
            return commit_switch;
        }

        public void setCommit_switch(boolean commit_switch) {
            this.commit_switch = commit_switch;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public LegalHolidayDataBean getLegal_holiday_data() {
            return legal_holiday_data;
        }

        public void setLegal_holiday_data(LegalHolidayDataBean legal_holiday_data) {
            this.legal_holiday_data = legal_holiday_data;
        }

        /**
         * Returns the stored list reference itself, so changes made by the caller show up in this
         * bean.
         */
        public List<CounterLockTimeListBean> getCounter_lock_time_list() {
            return counter_lock_time_list;
        }

        public void setCounter_lock_time_list(List<CounterLockTimeListBean> counter_lock_time_list) {
            this.counter_lock_time_list = counter_lock_time_list;
        }


        /**
         * Holiday rule set: ids, a max_count, a year_name label, and app_rule entries that each
         * map one day string to a list of duration strings.
         */
        public static class LegalHolidayDataBean {

            private int holiday_id;
            private int company_id;
            private int max_count;
            private String year_name;
            private List<AppRuleBean> app_rule;

            public int getHoliday_id() {
                return holiday_id;
            }

            public void setHoliday_id(int holiday_id) {
                this.holiday_id = holiday_id;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public int getMax_count() {
                return max_count;
            }

            public void setMax_count(int max_count) {
                this.max_count = max_count;
            }

            public String getYear_name() {
                return year_name;
            }

            public void setYear_name(String year_name) {
                this.year_name = year_name;
            }

            public List<AppRuleBean> getApp_rule() {
                return app_rule;
            }

            public void setApp_rule(List<AppRuleBean> app_rule) {
                this.app_rule = app_rule;
            }

            /**
             * One rule; day and duration are kept as raw strings and are not parsed here.
             */
            public static class AppRuleBean {

                private String day;
                private List<String> duration;

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }

                public List<String> getDuration() {
                    return duration;
                }

                public void setDuration(List<String> duration) {
                    this.duration = duration;
                }
            }
        }

        /**
         * Groups time ranges under a mode string and a list of week integers; item_list is typed
         * as ArrayList rather than List.
         */
        public static class CounterLockTimeListBean {

            private String mode;
            private List<Integer> weeks;
            private ArrayList<ItemListBean> item_list;


            public CounterLockTimeListBean() {
            }

            /**
             * Stores the given references as they are, with no copy, null check or sorting, so
             * item_list keeps whatever order the caller passed; compareTo below supports sorting
             * it by start.
             */
            public CounterLockTimeListBean(String mode, List<Integer> weeks, ArrayList<ItemListBean> item_list) {
                this.mode = mode;
                this.weeks = weeks;
                this.item_list = item_list;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public List<Integer> getWeeks() {
                return weeks;
            }

            public void setWeeks(List<Integer> weeks) {
                this.weeks = weeks;
            }

            public ArrayList<ItemListBean> getItem_list() {
                return item_list;
            }

            public void setItem_list(ArrayList<ItemListBean> item_list) {
                this.item_list = item_list;
            }

            /**
             * One time range; Parcelable lets it go into Intents or Bundles, and Comparable lets
             * lists of ranges sort by start minute.
             */
            public static class ItemListBean implements Parcelable,Comparable<ItemListBean> {

                /**
                 * Clock strings such as "08:30"; when non-empty they take precedence over the
                 * minute fields below.
                 */
                private String begin_time;
                private String end_time;
                /**
                 * Minutes since midnight, used only as a fallback when the matching time string is
                 * null or empty.
                 */
                private int begin_minute;
                private int end_minute;

                public ItemListBean() {
                }

                /**
                 * Reads fields in exactly the order writeToParcel writes them (two strings, then
                 * two ints); changing one order without the other scrambles the values.
                 */
                protected ItemListBean(Parcel in) {
                    begin_time = in.readString();
                    end_time = in.readString();
                    begin_minute = in.readInt();
                    end_minute = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(begin_time);
                    dest.writeString(end_time);
                    // The raw begin_minute and end_minute fields are written, not the values the
                    // getters derive from the time strings.
                    dest.writeInt(begin_minute);
                    dest.writeInt(end_minute);
                }

                @Override
                public int describeContents() {
                    // No file descriptors are written, so there are no special content flags.
                    return 0;
                }

                /**
                 * Required by Parcelable; Parcel uses it to rebuild single items and typed arrays.
                 */
                public static final Creator<ItemListBean> CREATOR = new Creator<ItemListBean>() {
                    @Override
                    public ItemListBean createFromParcel(Parcel in) {
                        return new ItemListBean(in);
                    }

                    @Override
                    public ItemListBean[] newArray(int size) {
                        return new ItemListBean[size];
                    }
                };

                public String getBegin_time() {
                    return begin_time;
                }

                public void setBegin_time(String begin_time) {
                    this.begin_time = begin_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                /**
                 * Derives minutes from begin_time when it is non-empty: "08:30" splits into "08"
                 * and "30", giving 8 * 60 + 30 = 510. With an empty or null string the stored
                 * begin_minute is returned instead.
                 */
                public int getBegin_minute() {
                    if (!TextUtils.isEmpty(getBegin_time())) {
                        // Only the first two colon parts are read, so "08:30:15" also gives 510. A
                        // string without a colon throws ArrayIndexOutOfBoundsException, and
                        // non-digit parts throw NumberFormatException.
                        String hour = getBegin_time().split(":")[0];
                        String minute = getBegin_time().split(":")[1];

                        return Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                    } else {
                        return begin_minute;
                    }
                }

                public void setBegin_minute(int begin_minute) {
                    this.begin_minute = begin_minute;
                }


                /**
                 * Same rule as getBegin_minute, applied to end_time: "17:45" gives 17 * 60 + 45 =
                 * 1065; otherwise the stored end_minute is returned.
                 */
                public int getEnd_minute() {
                    if (!TextUtils.isEmpty(getEnd_time())) {
                        String hour = getEnd_time().split(":")[0];
                        String minute = getEnd_time().split(":")[1];

                        return Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
                    } else {
                        return end_minute;
                    }

                }

                public void setEnd_minute(int end_minute) {
                    this.end_minute = end_minute;
                }

                /**
                 * Orders ranges ascending by derived start minute: "08:30" (510) against "09:00"
                 * (540) gives -30, so it sorts first. Equal starts return 0, and end times are
                 * ignored.
                 */
                @Override
                public int compareTo(@NonNull ItemListBean Bean) {

                    //按开始时间比较两个Item
                    return this.getBegin_minute() - Bean.getBegin_minute();
                }

            }
        }
    }
}
