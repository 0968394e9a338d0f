/*
 * One-method callback interface; implementers supply the no-argument ongetSticker action.
 */
package com.my.deepak5.app_interface;

public interface OnSetImageSticker{

	void ongetSticker();

}
