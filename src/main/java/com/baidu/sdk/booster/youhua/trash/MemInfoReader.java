/*
 * Reads the kernel memory summary and returns free memory, counted as MemFree plus Cached, next to
 * MemTotal, in the file's own units.
 */
package com.baidu.sdk.booster.youhua.trash;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfoReader {
	
	/**
	 * 读取手机内存信息。
	 * 
	 * @return {空闲内存数量, 总的内存数量}，读取失败时返回{0, 0}。
	 */
	public static int[] readMemInfo(){
		int free = 0;
		int total = 0;
		FileReader fs = null;
		try {
			fs = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fs);
			String line;
			int count = 0;
			while ((line = br.readLine()) != null) {
				// Matching is by substring, and the loop stops after three matching lines, for
				// example MemTotal, MemFree and Cached.
				if (line.contains("MemTotal")) {
					total = NumberFormatUtils.parseFirstInt(line, 0);
					count++;
				} else if (line.contains("MemFree")) {
					free += NumberFormatUtils.parseFirstInt(line, 0);
					count++;
				} else if (line.contains("Cached")) {
					free += NumberFormatUtils.parseFirstInt(line, 0);
					count++;
				}

				if (count == 3) {
					break;
				}
			}
		} catch (FileNotFoundException e) {
			return new int[]{0,0};
		} catch (IOException e) {
			return new int[]{0,0};
		} finally {
			IoUtils.closeQuietly(fs);
		}
		// If either sum is zero, for example when no line matched, the result is {0, 0}, the same
		// as on a read error.
		if (free > 0 && total > 0) {
			return new int[]{free,total};
		} else {
			return new int[]{0,0};
		}
	}

}
