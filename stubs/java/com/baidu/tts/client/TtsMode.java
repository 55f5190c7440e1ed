// Stand-in for the Baidu TTS SDK (com.baidu.tts.client), which no registry serves: no voice is produced;
// speaking a text reports its synthesis and speech progress to the listener, as the engine does.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
