/*
 * Round pad aperture: each flash point is drawn as a full circle or, when start and end angles
 * differ, a sector, both through GL and on an Android Canvas. The diameter sets the aperture box
 * size, and read takes it from the stream, skipping hole sizes and handing TgbrAD0 blocks to the
 * parent.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.BufferedReader;

import javax.microedition.khronos.opengles.GL10;

public class TgbrAD_C extends TgbrAD0
{
	protected float m_Diameter;
	protected int m_Degree_Start = 0;
	protected int m_Degree_End = 0;

	public TgbrAD_C( float Diameter)
	{
		m_Diameter = Diameter;
	
	}

	public TgbrAD_C( float Diameter, int Degree_Start, int Degree_End)
	{
		m_Diameter = Diameter;
		m_Degree_Start = Degree_Start;
		m_Degree_End = Degree_End;

	}
	
	
	public float GetDiameter(){ return m_Diameter;}
	float GetApatureWidth(){ return m_Diameter;}
	float GetApatureHeight(){ return m_Diameter;}
	
	@Override
	public String getInfoString()
	{
		String out = super.getInfoString();
		out += "**TgbrAD_C:";
		out += ",d:" + String.valueOf( m_Diameter);
		return out;
	}

	public void DrawOne_2D( GL10 gl, Tvec org, boolean selected)
	{
		boolean rev_normal = false;
		// Equal start and end angles, including the default 0 and 0, mean a full circle.
		if( m_Degree_Start == m_Degree_End){			
			//普通の円描画
			TgbrPrimitive.DrawCircle( gl, org, m_Diameter, m_Diameter, rev_normal);
		}
		else{ 
			// 開始角と終了角が異なる場合は扇形
			TgbrPrimitive.DrawOugi( gl, org, m_Diameter,
						m_Degree_Start,
						m_Degree_End, true, rev_normal);
						
		}
	}

	
	@Override 
	protected float InShape( Tvec P)
	{
		// Distance from the circle's edge, negative inside; e.g. diameter 2 and P at (3,0) gives
		// 2.
		return (float) (P.length() - m_Diameter * 0.5);	
	}
	
	@Override
	public void DrawCanvas( Canvas canvas, Paint paint, float org_x, float org_y, boolean selected) 
	{		
		int canvas_color =  GetColor().getCanvasColor();
		paint.setColor( canvas_color);
		paint.setStyle( Paint.Style.FILL);
		float r = m_Diameter * 0.5f;

		if( m_Degree_Start == m_Degree_End){
			canvas.drawCircle( 0f, 0f, r, paint);
		}
		else{
			float width_min =  - r ;
			float height_min =  - r ;
			float width_max = r;
			float height_max = r;
			// Canvas angles run clockwise from the positive x axis, so subtracting 90 moves 0
			// degrees onto negative y; sweep is start minus end, e.g. start 0 and end 90 give
			// start -90 and sweep -90, drawn anticlockwise.
			float start_angle =   m_Degree_Start - 90 ;
			float sweep_angle = m_Degree_Start - m_Degree_End ;
			boolean use_center  = true;
			
			canvas.drawArc( width_min, height_min, width_max, height_max,
				start_angle, sweep_angle, use_center, paint); 
			
		}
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
			
			else if( buf.startsWith( "m_Diameter")){
				m_Diameter = MyFileIO.readValue_Float( buf);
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
