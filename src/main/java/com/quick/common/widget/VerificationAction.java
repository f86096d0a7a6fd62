/*
 * Contract for a verification-code input: how many characters it takes, the spacing between them,
 * and a listener told of each edit and of completed input.
 */
package com.quick.common.widget;

public interface VerificationAction
{
    /**
     * @param figures 验证码位数
     */
    void setFigures(int figures);

    /**
     * @param gap 验证码position间隔
     */
    void setCaptchaMargin(int gap);

    void setOnCaptchaChangedListener(OnVerificationCodeChangedListener listener);


    interface OnVerificationCodeChangedListener
    {
        void onInputCompleted(CharSequence s);

        void onCaptchaChanged(CharSequence s, int start, int before, int count);
    }
}
