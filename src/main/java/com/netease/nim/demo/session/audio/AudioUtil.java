/*
 * Audio helpers for 16-bit PCM loudness, AAC bit rate choice and audio file sniffing. getVolume
 * turns raw PCM bytes into a 0–100 level via getShort. getAudioCodecInfo and isADTSFile read a
 * file's first bytes to detect AMR or ADTS AAC, and the former asks AacDecoder's native code for
 * the AAC sample rate.
 */
package com.netease.nim.demo.session.audio;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AudioUtil {




    /**
     * Joins two little-endian bytes into a signed sample; low is masked so its sign bit does not
     * spread into the high byte.
     */
    public static short getShort(byte low, byte high) {
        return (short) (high << 8 | (low & 0xff));
    }

    public static int getVolume(byte[] buffer, int size) {
        int volume = 0;
        float v = 0;
        for (int i = 0; i < size / 2; i++) {
            int curSmaple = getShort(buffer[i * 2], buffer[i * 2 + 1]);
            if (curSmaple >= (1 << 15)) {
                curSmaple = 65535 - curSmaple;
            }
            v += Math.abs(curSmaple);
        }
        // The sum of absolute values over size/2 samples, times 4/size, is twice the mean
        // amplitude; a size of 0 yields NaN, which the int cast below turns into 0.
        v = 4 * v / size;
        // Maps to a decibel-like scale: a mean amplitude of 500 gives v≈1000 and
        // 10*log10(1001)≈30, so (30-20)*5=50.
        volume = (int) ((10 * Math.log10(1 + v) - 20) * 5);
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }
        //界面上显示 在0--100之间
        return volume;
    }




    /**
     * 根据采样率计算AAC编码时的比特率
     */
    public static int getAacBitRate(int sampleRate, int channelNum) {
        // Example: 44100 Hz stereo is not a multiple of 8000, so 2*640*44100/441 = 128000; 16000
        // Hz mono gives 640*16000/480 = 21333.
        int i = sampleRate % 8000 == 0 ? 480 : 441;
        return channelNum * 640 * sampleRate / i;
    }

    /**
     * 检测是否音频文件，并获取音频的采样率
     *
     * @param filePath 音频文件路径
     * @return 是音频文件会返回音频的编码格式以及采样率
     */
    public static Map<String, Integer> getAudioCodecInfo(String filePath) {
        Map<String, Integer> codecInfo = new HashMap<>(1);
        if (!TextUtils.isEmpty(filePath)) {
            BufferedInputStream bis = null;
            try {
                byte[] head = new byte[6];
                bis = new BufferedInputStream(new FileInputStream(filePath));
                bis.read(head, 0, 6);
                //判断当前文件是否是AMR文件
                if (head[0] == 35 && head[1] == 33 && head[2] == 65 && head[3] == 77 && head[4] == 82 && head[5] == 10) {
                    codecInfo.put("AMR_NB", 8000);
                } else {
                    //首先判断是否是adts文件
                    //使用C的jni编解码库
                    if ((head[0] & 0xff) == 0xff && (head[1] & 0xf6) == 0xf0) {
                        int sampleRate;
                        if ((sampleRate = AacDecoder.getSampleRate(filePath)) != -1) {
                            codecInfo.put("AAC", sampleRate);
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The map stays empty for unrecognized or unreadable files and when the native lookup
        // returns -1.
        return codecInfo;
    }

    /**
     * 检测是否ADTS文件
     *
     * @param filePath 音频文件路径
     * @return 是否是ADTS文件
     */
    public static boolean isADTSFile(String filePath) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(filePath)) {
            BufferedInputStream bis = null;
            try {
                byte[] head = new byte[2];
                bis = new BufferedInputStream(new FileInputStream(filePath));
                bis.read(head, 0, 2);
                //判断是否是adts文件
                if ((head[0] & 0xff) == 0xff && (head[1] & 0xf6) == 0xf0) {
                    bRet = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }
}
