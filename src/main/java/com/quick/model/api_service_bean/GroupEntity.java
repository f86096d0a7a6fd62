/*
 * Response body listing groups plus a count; each group has an id, a name, a company and its
 * rooms. A Room holds its flags and its lock device. The lock device holds main and deputy
 * Bluetooth addresses and passwords, a Bluetooth version and any pending firmware update. Room and
 * the two lock classes implement Serializable so that a room can be passed whole, while the outer
 * DataBean does not.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 门店（场所）及其房间列表
 */
public class GroupEntity extends BaseEntity {

    private List<DataBean> data;
    /**
     * count is its own field and is not derived from data.size().
     */
    private int count;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class DataBean {

        private int id;
        private String name;
        /**
         * rooms uses the same Room type that DoorEntity returns, so code that handles rooms works
         * for both responses.
         */
        private List<Room> rooms;
        /**
         * company reuses the Company type nested in StaffInfoEntity.DataBean.
         */
        private StaffInfoEntity.DataBean.Company company;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }

        public StaffInfoEntity.DataBean.Company getCompany() {
            return company;
        }

        public void setCompany(StaffInfoEntity.DataBean.Company company) {
            this.company = company;
        }

    }

    /**
     * Everything reachable from a Room must stay Serializable, which is why LockDeviceBean and
     * FirmwareUpdateBean implement it as well. A new field of any other type would make writing a
     * Room throw NotSerializableException.
     */
    public static class Room implements Serializable {

        private int id;
        private String name;
        /**
         * allow_share, common_use and is_active are separate booleans, and nothing in this class
         * ties one to another.
         */
        private boolean allow_share;
        private boolean common_use;
        private boolean is_active;
        /**
         * Unlike the fields around it, showAction has a camelCase name, and a bean-based mapper
         * reads and writes it under exactly that name.
         */
        private boolean showAction;
        /**
         * lock_device stays null until it is set, so callers reading its fields must check it
         * first.
         */
        private LockDeviceBean lock_device;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isAllow_share() {
            return allow_share;
        }

        public void setAllow_share(boolean allow_share) {
            this.allow_share = allow_share;
        }

        public boolean isCommon_use() {
            return common_use;
        }

        public void setCommon_use(boolean common_use) {
            this.common_use = common_use;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public boolean isShowAction() {
            return showAction;
        }

        public void setShowAction(boolean showAction) {
            this.showAction = showAction;
        }

        public LockDeviceBean getLock_device() {
            return lock_device;
        }

        public void setLock_device(LockDeviceBean lock_device) {
            this.lock_device = lock_device;
        }

        public static class LockDeviceBean implements Serializable {

            private String number;
            /**
             * lock_type is a raw int, and this class attaches no meaning to its values.
             */
            private int lock_type;
            /**
             * The Bluetooth MAC and password fields come in two pairs, main and deputy. Each is a
             * plain string with no format check here.
             */
            private String ble_main_mac;
            private String ble_main_pwd;
            private String ble_deputy_mac;
            private String ble_deputy_pwd;
            /**
             * main_bluetooth_version is a string, so any comparison with
             * FirmwareUpdateBean.version is left to the caller.
             */
            private String main_bluetooth_version;
            /**
             * status is a plain boolean, and this class gives it no further meaning.
             */
            private boolean status;
            /**
             * firmware_update stays null until it is set. When present, it names a target version
             * and where to fetch the main Bluetooth firmware.
             */
            private FirmwareUpdateBean firmware_update;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public int getLock_type() {
                return lock_type;
            }

            public void setLock_type(int lock_type) {
                this.lock_type = lock_type;
            }

            public String getBle_main_mac() {
                return ble_main_mac;
            }

            public void setBle_main_mac(String ble_main_mac) {
                this.ble_main_mac = ble_main_mac;
            }

            public String getBle_main_pwd() {
                return ble_main_pwd;
            }

            public void setBle_main_pwd(String ble_main_pwd) {
                this.ble_main_pwd = ble_main_pwd;
            }

            public String getBle_deputy_mac() {
                return ble_deputy_mac;
            }

            public void setBle_deputy_mac(String ble_deputy_mac) {
                this.ble_deputy_mac = ble_deputy_mac;
            }

            public String getBle_deputy_pwd() {
                return ble_deputy_pwd;
            }

            public void setBle_deputy_pwd(String ble_deputy_pwd) {
                this.ble_deputy_pwd = ble_deputy_pwd;
            }

            public String getMain_bluetooth_version() {
                return main_bluetooth_version;
            }

            public void setMain_bluetooth_version(String main_bluetooth_version) {
                this.main_bluetooth_version = main_bluetooth_version;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public FirmwareUpdateBean getFirmware_update() {
                return firmware_update;
            }

            public void setFirmware_update(FirmwareUpdateBean firmware_update) {
                this.firmware_update = firmware_update;
            }

            public static class FirmwareUpdateBean implements Serializable {

                /**
                 * version and main_bluetooth_url are plain strings, and the URL is neither parsed
                 * nor checked here.
                 */
                private String version;
                private String main_bluetooth_url;

                public String getVersion() {
                    return version;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public String getMain_bluetooth_url() {
                    return main_bluetooth_url;
                }

                public void setMain_bluetooth_url(String main_bluetooth_url) {
                    this.main_bluetooth_url = main_bluetooth_url;
                }

            }

        }

    }
}
