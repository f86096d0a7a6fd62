/*
 * Extends the push library's JCommonService unchanged, under this package.
 */
package com.quick.common.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
