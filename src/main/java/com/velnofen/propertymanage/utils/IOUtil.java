/*
 * Reads text responses into strings: readFromResponse takes the HTTP entity's content stream and
 * hands it to readFromStream, which decodes it as UTF-8 line by line and joins the lines.
 */
package com.velnofen.propertymanage.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * IO流相关的工具类
 */
public class IOUtil {
	/**
	 * IOUtil类工具方法：读取输入流的内容转换为字符串
	 * @param in
	 * @return 输入流的内容拼接成的字符串
	 * @throws Exception 
	 */
	public static String readFromStream(InputStream in) throws Exception {
		//只能用于字符 不能用于图片
		//按UTF-8编码读取输入流
		BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
		String line = null;
		StringBuilder builder = new StringBuilder();
		while((line = br.readLine())!=null){
			builder.append(line);//拼接每一行内容，不保留换行符
		}
		// Closes both the reader and the source stream, so callers cannot read from in after this
		// returns.
		br.close();
		in.close();
		return builder.toString();//返回这个StringBuilder拼接的字符串
	}
	
	/**
	 * 获取一个HTTPResponse的返回结果，并返回一个字符串，编码为UTF-8
	 * @param response
	 * @return
	 */
	public  static String readFromResponse(HttpResponse response)throws Exception {
		return readFromStream(response.getEntity().getContent());
	}
}
