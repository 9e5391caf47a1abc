/*
 * A SAX handler that copies the text of a modelName element into the TvDevice given by setDevice.
 * startElement and endElement toggle inModelName, and characters forwards text only while that
 * flag is set. setDevice must be called before parsing. After the first forward the device
 * reference is cleared, so later text is dropped until setDevice is called again.
 */
package com.draviria.remote.model;

import com.draviria.remote.device.TvDevice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ModelNameHandler extends DefaultHandler {

    private TvDevice device;
    private boolean inModelName = false;

    public void setDevice(TvDevice device) {
        this.device = device;
    }

    @Override
    public void startElement(String uri,     String localName,
                             String qName,   Attributes attributes)  {

        if (localName.equals("modelName")) {
            inModelName = true;
        }

    }

    @Override
    public void endElement(String uri,
                           String localName, String qName) {

        if (localName.equals("modelName")) {
            inModelName = false;
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {
        if(inModelName) {
            String tvModel = new String(ch, start, length);
            // only the first model name is reported
            if (device != null) {
                device.setModelName(tvModel);
                device = null;
            }
        }

    }
}
