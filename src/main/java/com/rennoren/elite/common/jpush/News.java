package com.rennoren.elite.common.jpush;

import java.io.Serializable;

/**
 * 推送消息
 */
public class News implements Serializable {
}
