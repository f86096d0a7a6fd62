/*
 * Records one unlock attempt: the phone number, model and system type, plus one long value for
 * each stage of the unlock flow. The stages run from the button press through the Bluetooth
 * connection, token fetch, command encryption, server round trip, decryption and motor rotation to
 * success and total cost. It is a plain mutable holder: nothing here computes or checks any value,
 * and each long stays 0 until its setter runs.
 */
package com.quick.model.local;

/**
 * 开锁返回的时间
 */
public class OpenLockTime {
    /**
     * mobile, number and system_type stay null until their setters are called.
     */
    private String mobile;//手机
    private String number;//手机型号
    private String system_type;//&手机系统
    private long click_unlock_at;//点击开锁按钮，记录时间
    private long bluetooth_connect_time;//&蓝牙连接时间
    private long get_token_time;//&获取token时间
    private long encrypt_instruction_time;//&加密指令时间
    private long decode_instruction_time;//&接受到服务器上传数据后解密并开锁时间
    private long motor_rotation_time;//&电机转动时间
    private long command_reach_at;//指令到达服务器时间
    private long unlock_return_at;//&服务器接收到开锁后返回值时间
    private long report_result_time;//&接收到服务器返回的结果时间
    private long unlock_success_at;//开锁成功时间
    /**
     * This class does not derive it from the stage fields, so whoever fills the record must set
     * it, or it reads 0.
     */
    private long all_cost_time;//开锁总耗时

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSystem_type() {
        return system_type;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }

    public long getClick_unlock_at() {
        return click_unlock_at;
    }

    /**
     * The setters accept any long, including negative or out-of-order values; no ordering between
     * stages is enforced.
     */
    public void setClick_unlock_at(long click_unlock_at) {
        this.click_unlock_at = click_unlock_at;
    }

    public long getBluetooth_connect_time() {
        return bluetooth_connect_time;
    }

    public void setBluetooth_connect_time(long bluetooth_connect_time) {
        this.bluetooth_connect_time = bluetooth_connect_time;
    }

    /**
     * The accessor names repeat the underscore field names literally, giving getGet_token_time and
     * setGet_token_time, so callers must use those exact spellings.
     */
    public long getGet_token_time() {
        return get_token_time;
    }

    public void setGet_token_time(long get_token_time) {
        this.get_token_time = get_token_time;
    }

    public long getEncrypt_instruction_time() {
        return encrypt_instruction_time;
    }

    public void setEncrypt_instruction_time(long encrypt_instruction_time) {
        this.encrypt_instruction_time = encrypt_instruction_time;
    }

    public long getDecode_instruction_time() {
        return decode_instruction_time;
    }

    public void setDecode_instruction_time(long decode_instruction_time) {
        this.decode_instruction_time = decode_instruction_time;
    }

    public long getMotor_rotation_time() {
        return motor_rotation_time;
    }

    public void setMotor_rotation_time(long motor_rotation_time) {
        this.motor_rotation_time = motor_rotation_time;
    }

    public long getCommand_reach_at() {
        return command_reach_at;
    }

    public void setCommand_reach_at(long command_reach_at) {
        this.command_reach_at = command_reach_at;
    }

    public long getUnlock_return_at() {
        return unlock_return_at;
    }

    public void setUnlock_return_at(long unlock_return_at) {
        this.unlock_return_at = unlock_return_at;
    }

    public long getReport_result_time() {
        return report_result_time;
    }

    public void setReport_result_time(long report_result_time) {
        this.report_result_time = report_result_time;
    }

    public long getUnlock_success_at() {
        return unlock_success_at;
    }

    public void setUnlock_success_at(long unlock_success_at) {
        this.unlock_success_at = unlock_success_at;
    }

    public long getAll_cost_time() {
        return all_cost_time;
    }

    public void setAll_cost_time(long all_cost_time) {
        this.all_cost_time = all_cost_time;
    }
}
