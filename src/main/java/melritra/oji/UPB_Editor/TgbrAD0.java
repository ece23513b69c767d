/*
 * Keeps a list of flash points where one aperture shape repeats, and derives from it the bounding
 * box, drawing, hit distance and stream reading shared by aperture subclasses, which supply the
 * aperture size, one-pad drawing and a per-pad distance.
 */
package melritra.oji.UPB_Editor;

import java.io.BufferedReader;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class TgbrAD0 extends TgbrShape0
{
	private ArrayList<Tvec>	m_points = new ArrayList<Tvec>();
	
	//--------------------------------------------
	//view
	//--------------------------------------------
	int GetFlushPointSize(){ return m_points.size();}
	Tvec GetFlushPointAt( int i){ return new Tvec( m_points.get(i));}
	int GetNumPoints(){ return m_points.size();}
	Tvec GetPointAt( int i){ return new Tvec( m_points.get(i));}
	abstract float GetApatureWidth();
	abstract float GetApatureHeight();
	//----------------------------------------------------------------------
	public void AddFlashPoint( float x, float y)	{ m_points.add( new Tvec(x,y));}
	public void AddFlashPoint( float x, float y, float z)	{ m_points.add( new Tvec(x,y,z));}
	public void AddFlashPoint( Tvec v)	{ m_points.add( new Tvec(v));}
	
	
	//--------------------------------------------------------------------
	//ポイントのバウンディングボックスとアパチュアのサイズを考慮 
	//再起的なワールド座標のバウンティングボックスには別途ある
	//--------------------------------------------------------------------
	@Override
	public void KousinBoundingBox_NoRotate()
	{
		// With no points the old box is left untouched, which matches HasBBox reporting false.
		if( m_points.size() <= 0) return;

		for( int i=0; i< m_points.size(); i++){
			for( int j=0; j<3; j++){
				// The i == 0 test seeds min and max from the first point, so earlier box contents
				// never leak in.
				if( i == 0  ||  m_points.get(i).p[j] < m_Bbox_min.p[j])	m_Bbox_min.p[j] = m_points.get(i).p[j];
				if( i == 0  ||  m_Bbox_max.p[j] < m_points.get(i).p[j])	m_Bbox_max.p[j] = m_points.get(i).p[j];
			}
		}

		// Only x and y are widened, by half the aperture on each side; e.g. points (0,0) and
		// (10,5) with a 2 by 4 aperture give min (-1,-2) and max (11,7).
		float hw = GetApatureWidth() / 2f;
		float hh = GetApatureHeight() / 2f;
		
		m_Bbox_min.p[0] -= hw;
		m_Bbox_max.p[0] += hw;

		m_Bbox_min.p[1] -= hh;
		m_Bbox_max.p[1] += hh;

		m_Bbox_min.ShowLog( "TgbrAD0.m_Bbox_min");
		m_Bbox_max.ShowLog( "TgbrAD0.m_Bbox_max");
	}
	
	@Override
	public boolean HasBBox() 
	{
		return m_points.size() > 0;
	}
	
	@Override
	public boolean Draw( GL10 gl, ToglRenderer renderer, Tvec org, boolean selected)
	{
		if( !super.Draw( gl, renderer, org, selected)){
			return false;
		}
		
		//----------------------------------
		//全てのパッドを描画する
		//----------------------------------
		for( int i=0; i< m_points.size(); i++){
			DrawOne_2D( gl, m_points.get( i), selected);
			
		}

		return true;
	}
	
	public abstract void DrawOne_2D( GL10 gl, Tvec org, boolean selected);
	
	@Override
	public String getInfoString()
	{
		String out = super.getInfoString();
		out += "**TgbrAD0:";
		out += ",num_pt=" + String.valueOf( m_points.size());
		return out;
	}

	protected abstract float InShape( Tvec P);
	
	@Override
	public float InAllShapes(Tvec P) 
	{
		// Starts at 5, so with no points, or none closer, 5 is returned.
		float d_min = 5f; //評価用適当な大きなr
		
		Tvec p_tmp = new Tvec();
		for( int i=0; i< m_points.size(); i++){
			// P is moved into each pad's local frame before InShape, which measures from the pad
			// centre.
			p_tmp.minus( P, m_points.get(i));
			float d = InShape( p_tmp);
			if( d < d_min) d_min = d;
		}
		return d_min;
	}

	@Override
	public boolean read( BufferedReader br) throws Exception
	{
		Tvec tmp;
		String buf;
		// Reads until a line starting END, and end of stream also returns true; a line that is an
		// integer is followed by a point that Tvec.read consumes, and any unmatched line throws
		// code 99.
		while( null != (buf=br.readLine())){
			
			if( buf.startsWith( "END")){
				return true;
			}

			else if( buf.startsWith( "TgbrShape0")){
				if( !super.read( br)){
					return false;
				}
			}
			
			else if( buf.startsWith( "m_Dnm")){
				continue;
			}
	
			else if( MyFileIO.isInteger( buf)){
				tmp = new Tvec();
				if( !tmp.read( br)){
					return false;
				}
				m_points.add( tmp);
			}

			else{
				throw new TgbrExeption( 99, "不正なパラメーター" + buf );
			}
	
		}
		return true;
	}

}
