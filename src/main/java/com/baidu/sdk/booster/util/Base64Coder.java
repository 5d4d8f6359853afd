package com.baidu.sdk.booster.util;

/**
 * Shared state for encoders and decoders: after each process call, callers read bufferLength bytes
 * from buffer.
 */
abstract class Base64Coder {

    public byte[] buffer;

    public int bufferLength;

    /**
     * 返回处理指定长度输入时所需的最大输出长度
     * 
     * @param size 输入长度
     * @return 最大输出长度
     */
    public abstract int maxOutputSize(int size);

    /**
     * 数据处理
     * 
     * @param av 输入数据
     * @param start 起始位置
     * @param rem 数据长度
     * @param isOpen 是否为最后一段数据
     * @return 处理成功返回 true
     */
    public abstract boolean process(byte[] av, int start, int rem, boolean isOpen);
}
