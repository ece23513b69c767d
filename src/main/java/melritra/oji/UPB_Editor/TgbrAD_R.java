/*
 * Rectangular pad aperture of width and height, centred on each flash point, drawn through GL and
 * an Android Canvas and read from the same line-based stream format as the round pad.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.BufferedReader;

import javax.microedition.khronos.opengles.GL10;

public class TgbrAD_R extends TgbrAD0
{
	private float m_Width;
	private float m_Height;
		
	public TgbrAD_R( float width, float height)
	{
		m_Width = width;
		m_Height = height;
	}

	public float GetWidth(){ return m_Width;}	
	public float GetHeight(){ return m_Height;}	
	float GetApatureWidth(){ return m_Width;}
	float GetApatureHeight(){ return m_Height;}

	@Override 
	protected float InShape( Tvec P)
	{
		// Half-extents of the rectangle around the pad centre; a point on the border counts as
		// inside.
		float xbMin = m_Width * -0.5f;
		float xbMax = m_Width * 0.5f;
		float ybMin = m_Height * -0.5f;
		float ybMax = m_Height * 0.5f;
		
		float x = P.p[0];
		float y = P.p[1];
		
		// 矩形の内側
		if( xbMin <= x && x <= xbMax){
			if( ybMin <= y && y <= ybMax){
				// Inside returns a fixed -1 rather than a depth; outside, the distance to the pad
				// centre is returned, e.g. P (3,4) with a 2 by 2 pad gives 5.
				return -1f;
			}
		}
		
		return (float) ( P.length());
	}

	@Override
	public String getInfoString()
	{
		String out = super.getInfoString();
		out += "**TgbrAD_R:";
		out += ",w:" + m_Width;
		out += ",h" + m_Height;
		return out;
	}

	public void DrawOne_2D( GL10 gl, Tvec org, boolean selected)
	{
		TgbrPrimitive.DrawRect( gl, org, m_Width, m_Height, false);
	}
	
	@Override
	public void DrawCanvas( Canvas canvas, Paint paint, float org_x, float org_y, boolean selected) 
	{		
		int canvas_color =  GetColor().getCanvasColor();
		paint.setColor( canvas_color);
		paint.setStyle( Paint.Style.FILL);
		// Top and bottom are passed as +h/2 and -h/2; e.g. width 4 and height 2 give left -2, top
		// 1, right 2, bottom -1.
		canvas.drawRect( -m_Width *0.5f, m_Height *0.5f, m_Width *0.5f, -m_Height *0.5f, paint);
	}

	
	@Override
	public boolean read( BufferedReader br)  throws Exception
	{
		String buf;
		while( null != (buf=br.readLine())){
			
			if( buf.startsWith( "END")){
				return true;
			}

			else if( buf.startsWith( "TgbrAD0")){
				if( !super.read( br)){
					return false;
				}
			}
			
			else if( buf.startsWith( "m_Width")){
				m_Width = MyFileIO.readValue_Float( buf);
			}
			
			else if( buf.startsWith( "m_Height")){
				m_Height = MyFileIO.readValue_Float( buf);
			}

			// 読み飛ばす項目
			else if( buf.startsWith( "m_HoleWidth")
					|| buf.startsWith( "m_HoleHeight")
					){
			}
	
			else{
				throw new TgbrExeption( 99, "不正なパラメーター" + buf);
			}
		}
		
		return true;
	}

}
