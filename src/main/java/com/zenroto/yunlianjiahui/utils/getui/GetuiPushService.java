package com.zenroto.yunlianjiahui.utils.getui;

import com.igexin.sdk.PushService;

/**
 * 个推服务
 */

public class GetuiPushService extends PushService {

}
