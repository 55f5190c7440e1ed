package com.jaltavia.system.receiver;

public class SDCardReceiver {
}
