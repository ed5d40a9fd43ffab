/*
 * Wraps a native library that decodes an AAC file to WAV and reads an AAC file's sample rate.
 * setInfile must run before convert so both paths are set.
 */
package com.netease.nim.demo.session.audio;

public class AacDecoder {
    static {
        System.loadLibrary("imaudio_spec");
    }

    private String mInfile; // 输入文件
    private String mOutfile; // 解码后的wav文件

    /**
     * 设置输入文件
     *
     * @param infile aac格式文件
     */
    public void setInfile(String infile) {
        mInfile = infile;

        // The output path replaces the last extension, e.g. /x/voice.aac becomes /x/voice.wav; a
        // path without a dot just gets .wav appended.
        int idx = mInfile.lastIndexOf(".");
        String nakedFile = idx != -1 ? mInfile.substring(0, idx) : mInfile;

        mOutfile = nakedFile + ".wav";
    }

    /**
     * 获取wav格式输出文件地址
     */
    public String getOutfile() {
        return mOutfile;
    }

    /**
     * 将aac解码为wav
     */
    public int convert() {
        return Convert(mInfile, mOutfile);
    }

    public native int Convert(String infile, String outfile);

    /**
     * 获取aac文件的采样率
     */
    public static int getSampleRate(String infile) {
        return GetSampleRate(infile);
    }

    static native int GetSampleRate(String infile);
}
