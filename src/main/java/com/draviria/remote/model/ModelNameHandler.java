package com.draviria.remote.model;

import com.draviria.remote.device.TvDevice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ModelNameHandler extends DefaultHandler {

    private TvDevice listener;
    private boolean inModelName = false;

    public void setListener(TvDevice listener) {
        this.listener = listener;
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
            if (listener != null) {
                listener.setModelName(tvModel);
                listener = null;
            }
        }

    }
}
