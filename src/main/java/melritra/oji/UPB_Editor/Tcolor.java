/*
 * Stores an RGBA color as four ints and turns it into 0..1 floats, an Android Color int, or a text
 * block. Only SetR through SetA check the 0..255 range. The constructors and setColor store
 * whatever they get, and the Tvec and float forms truncate. SetRandomColor_HSV picks a random hue
 * at full saturation and value, writes RGB through hsv2rgb and keeps alpha. write emits a header,
 * a "Tcolor" line, the four values each followed by a comma, and an END line; read consumes lines
 * up to END in that layout.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.Random;

public class Tcolor {
	// R-G-B-A各色の強さを表すカラークラス // A=アルファ値、0が完全透明
	private int [] p = new int[4];	// R-G-B-A

	public Tcolor(int r, int g, int b) {
		p[0]=r;
		p[1]=g;
		p[2]=b;
		// Alpha defaults to 255 when it is not given.
		p[3]=255;}
	public Tcolor(int r, int g, int b, int a) {
		p[0]=r;
		p[1]=g;
		p[2]=b;
		p[3]=a;}
	public Tcolor(Tcolor c) {
		p[0]=c.p[0];
		p[1]=c.p[1];
		p[2]=c.p[2];
		p[3]=c.p[3];}
	public Tcolor(Tvec v) {
		p[0] = (int)v.x();
		p[1] = (int)v.y();
		p[2] = (int)v.z();
		p[3]=255;}

	/**
	 * Alpha keeps its current value.
	 */
	public void setColor(int r, int g, int b) {
		p[0]=r;
		p[1]=g;
		p[2]=b;}
	public void setColor(int r, int g, int b, int a) {
		p[0]=r;
		p[1]=g;
		p[2]=b;
		p[3]=a;}
	public void setColor(float r, float g, float b, float a) {
		p[0]=(int)r;
		p[1]=(int)g;
		p[2]=(int)b;
		p[3]=(int)a;}
	public void setColor(Tcolor c) {
		p[0]=c.getR_Int();
		p[1]=c.getG_Int();
		p[2]=c.getB_Int();
		p[3]=c.getA_Int();}


	public void SetR(int r) {
		// Out-of-range input is ignored without notice: SetR(300) leaves red unchanged.
		if (!(r<0 || r>255))	{p[0]=r;}	}
	public void SetG(int r) {
		if (!(r<0 || r>255))	{p[1]=r;}	}
	public void SetB(int r) {
		if (!(r<0 || r>255))	{p[2]=r;}	}
	public void SetA(int r) {
		if (!(r<0 || r>255))	{p[3]=r;}	}

	public int getR_Int() { return p[0];}
	public int getG_Int() { return p[1];}
	public int getB_Int() { return p[2];}
	public int getA_Int() { return p[3];}

	/**
	 * Example: 128 gives about 0.502.
	 */
	public float getR_Float() { return ((float)p[0]/255);}
	public float getG_Float() { return ((float)p[1]/255);}
	public float getB_Float() { return ((float)p[2]/255);}
	public float getA_Float() { return ((float)p[3]/255);}

	public boolean IsSameColor(Tcolor c) {
		if (	p[0]==c.p[0] &&
				p[1]==c.p[1] &&
				p[2]==c.p[2] &&
				p[3]==c.p[3]) {
			return true;	}
		return false; }

	public String getInfo() {
		return "Tcolor:" + p[0]+" "+p[1]+" "+p[2]+" "+p[3]; }

	public void ShowLog(String Log_Tag) {
		Log.d(Log_Tag, getInfo());}

	public int getCanvasColor() {
		// Color.argb takes alpha first, unlike the R-G-B-A storage order.
		return Color.argb(p[3],p[0],p[1],p[2]);}

	public float[] getRGBA() {
		float [] rgba = new float[4];
		rgba[0] = (float)p[0] / 255;
		rgba[1] = (float)p[1] / 255;
		rgba[2] = (float)p[2] / 255;
		rgba[3] = (float)p[3] / 255;
		return rgba;
	}

	public void SetRandomColor_HSV() {
		Random r = new Random();
		final int s0 = 255;
		final int v0 = 255;
		// Hue is an integer from 0 to 359.
		int h0 = r.nextInt(360);
		hsv2rgb(h0, s0, v0, p);
	}

	private void hsv2rgb(float h, float s, float v, int rgb[]){
		float max = v;
		// With s = v = 255, as SetRandomColor_HSV passes them, min is 0 and max is 255.
		float min = max - ((s / 255) * max);
		float r, g, b;

		// Example: h = 30 gives r 255, b 0 and g 0.5 * 255 = 127.5, which is cast to 127.
		if (0<=h && h<60) { // r>g>b
			r = max;
			b = min;
			g = (h/60)*(max-min)+min;
		}
		else if (60<=h && h<120) { // g>r>b
			g = max;
			b = min;
			r = ((120-h)/60)*(max-min)+min;
		}
		else if (120<=h && h<180) { // g>b>r
			g = max;
			r = min;
			b = ((h-120)/60)*(max-min)+min;
		}
		else if (180<=h && h<240) { // b>g>r
			b = max;
			r = min;
			g = ((240-h)/60)*(max-min)+min;
		}
		else if (240<=h && h<300) { // b>r>g
			b = max;
			g = min;
			r = ((h-240)/60)*(max-min)+min;
		}
		else if (300<=h && h<360) { // r>b>g
			r = max;
			g = min;
			b = ((360-h)/60)*(max-min)+min;
		}
		else {
			r = 0;
			g = 0;
			b = 0; }

		// Only the three color slots are written, so the array's alpha is kept.
		rgb[0] = (int) r;
		rgb[1] = (int) g;
		rgb[2] = (int) b;


	}

	// 色を記録するTcolor クラス自身は単独の保存は想定していない
	public void write(String header, FileOutputStream ostream) throws Exception {
		ostream.write(header.getBytes());
		ostream.write("\nTcolor\n".getBytes());
		ostream.write((String.valueOf(p[0])+",").getBytes());
		ostream.write((String.valueOf(p[1])+",").getBytes());
		ostream.write((String.valueOf(p[2])+",").getBytes());
		ostream.write((String.valueOf(p[3])+",\nEND\n").getBytes());
	}


	public boolean read(BufferedReader oReader) throws Exception {
		String str = null;
		boolean isFirst = false;
		while ((str = oReader.readLine()) != null) {
			// END stops reading even if no values came before it.
			if (str.startsWith("END")) {
				break; }
			if (str.startsWith("Tcolor")) {
				isFirst = true;				// 適当な条件
			}
			else {
				int i = 0;
				int ist = 0;
				// Each value must be followed by a comma with at least one character before it, so
				// "10,20,30,255," parses. "10,,30" or a missing trailing comma throws
				// TgbrExeption. Channels are stored as they are parsed, so a failure part way
				// leaves the earlier ones changed.
				while (i < 4) {
					int index = str.indexOf(',', ist);
					if ((index >= 0) &&
							(index > ist)) {
						p[i] = Integer.parseInt(str.substring(ist, index));
						ist = index + 1;	} //+1 : カンマを除去
					else {	// カンマが消えていたりしたのでエラー
						throw new TgbrExeption(99, "Tcolor reading error, index="+i+", "+str);	}
					i++;
				} // end of while
			}
		}
		return isFirst;
	}



} // end of class
