package com.draviria.remote.ir.transmitter;

import android.content.Context;

import com.draviria.remote.ir.IrCommand;

import java.lang.reflect.Method;

/**
 * Sends the IR signals by calling the private and undocumented
 * <code>write_irsend</code> function on supported devices.
 * 通过调用system service irda 的私有方法 <code>write_irsend</code>发送红外
 */
public class ReflectiveIrTransmitter extends IrTransmitter {

    private Method writeMethod;


    //　构造方法可能抛出异常，在IrTransmitter的create方法中进行了处理
	private Object service;

	/**
	 * Throws when the irda service lacks write_irsend, and NullPointerException when the service
	 * is null; create() catches both.
	 */
	public ReflectiveIrTransmitter(Context context) throws NoSuchMethodException {
		service = context.getSystemService("irda");
		Class<?> serviceClass = service.getClass();
		writeMethod = serviceClass.getMethod("write_irsend", String.class);
	}

	@Override
	public void transmit(IrCommand irCommand) {
		// Any invocation failure is dropped, so a failed send is silent.
		try {
			writeMethod.invoke(service, IrPatternUtil.toPatternString(irCommand));
		} catch (Exception e) {
		}
	}

}
