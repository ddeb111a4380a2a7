package com.rennoren.elite.common.user;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * 用户车辆
	 */
	public static class Car implements Serializable {
	}
}
