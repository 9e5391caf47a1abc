package com.draviria.remote.ir.transmitter;

import android.content.Context;

import com.ralteza.R;
import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.ir.IrResultHandler;
import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

/**
 * Sends the IR signals from the HTC infrared blaster.
 *
 * 通过显式的引用htc包和CIRControl类来发送红外信号，如果类不存在，会构造失败，抛出异常
 *
 */
public class HtcIrTransmitter extends IrTransmitter {

	private CIRControl cirControl;

	private IrResultHandler resultHandler;

	private int timeout;

    /**
     * 对于构造方法，直接声明抛异常，指示不能构造成功。
     * @param context
     * @throws Exception if the HTC IR classes are not available
     */

	public HtcIrTransmitter(Context context) throws Exception {
		// NoClassDefFoundError is an Error, which create() does not catch, so it is rethrown as
		// Exception to let the next transmitter be tried.
		try{
		resultHandler = new IrResultHandler();
		cirControl = new CIRControl(context, resultHandler);
		cirControl.start();
		// A non-numeric string throws NumberFormatException here, which also fails construction.
		timeout = Integer.valueOf(context.getString(R.string.ir_learning_timeout));

		}catch (NoClassDefFoundError err){
			throw new Exception();
		}

	}

	@Override
	public void transmit(IrCommand irCommand) {
		HtcIrData irData = new HtcIrData(irCommand.getRepeatCount(), irCommand.getFrequency(), irCommand.getFrame());
		cirControl.transmitIRCmd(irData, true);
	}
}
