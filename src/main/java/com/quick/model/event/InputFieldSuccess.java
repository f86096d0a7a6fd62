/*
 * Carries an input field's key name and the value typed into it; both are set once by the
 * constructor and read through the getters.
 */
package com.quick.model.event;

/**
 * 输入框
 */
public class InputFieldSuccess {
    String keyName;
    String inputValue;

    public InputFieldSuccess(String keyName, String inputValue) {
        this.keyName = keyName;
        this.inputValue = inputValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getInputValue() {
        return inputValue;
    }

}
