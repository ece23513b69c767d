/*
 * Models one copper trace piece, either a straight run between two end points or a single hole,
 * for contact checks and 3D drawing. The constructors store the end points, shifting any
 * flat-capped end and marking the piece a hole when its ends coincide. IsShorted tests against
 * another piece, and ContactWithLine against a line's two wire points, using GetKadoPointOfFlatCap
 * for the corners of flat ends. draw_1line3D renders the piece on both copper layers. A contacted
 * ID and its checked flag are shared state: InitContactedCuChiChiID resets them, and
 * SetContactedCuChiChiID can only keep or lower the ID.
 */
package melritra.oji.UPB_Editor;

import javax.microedition.khronos.opengles.GL10;

public class UpbCuLineChildChild {
	/**
	 * A flat end is drawn as a square and has corner points for contact checks, while a round end
	 * is drawn as a circle.
	 */
	public enum CAP_KIND
	{
		CAP_FLAT,
		CAP_ROUND
	}
	//   i 
	//  |   |
	//  |0  |1		0 : CAP_ROUND(m_Cap0)	
	//  i---i		1 : CAP_ROUND(m_Cap1)
	
	private Tvec m_Pt0=new Tvec();
	private Tvec m_Pt1=new Tvec();
	private CAP_KIND m_Cap0=CAP_KIND.CAP_ROUND;
	private CAP_KIND m_Cap1=CAP_KIND.CAP_ROUND;
	/**
	 * Used only as the drawing size for the run and its end shapes; the contact tests use their
	 * own constants.
	 */
	private float m_Width=1.55f;
	/**
	 * True for the one-point constructor, or when the two-point constructor leaves the ends less
	 * than 0.1 apart.
	 */
	private boolean m_IsOneHole=false;
	
	/**
	 * -1 until an ID is set.
	 */
	private int m_ID_ContactedCuChiChi=-1;
	private boolean ContactCuChiChi_is_ChousaZumi=false;
	
	public UpbCuLineChildChild(Tvec pt)
	{
		m_Pt0.set(pt);
		m_Pt1.set(pt);
		m_Cap0=CAP_KIND.CAP_ROUND;
		m_Cap1=CAP_KIND.CAP_ROUND;
		m_IsOneHole=true;
	}
	
	/**
	 * Each flat end is shifted by a vector built from minus() on the two given points and rescaled
	 * to 2D length 2.045. Both shifts use the original pt0 and pt1, so the second shift ignores
	 * the first.
	 */
	public UpbCuLineChildChild(Tvec pt0, CAP_KIND cp0, Tvec pt1,CAP_KIND cp1)
	{
		m_Pt0.set(pt0);
		m_Pt1.set(pt1);
		if(cp0==CAP_KIND.CAP_FLAT)
		{
			Tvec ptV=new Tvec();
			ptV.minus(pt1, pt0);
			ptV.setLength2D(2.045f);
			m_Pt0.add(ptV);
		}
		
		if(cp1==CAP_KIND.CAP_FLAT)
		{
			Tvec ptV=new Tvec();
			ptV.minus(pt0, pt1);
			ptV.setLength2D(2.045f);
			m_Pt1.add(ptV);
		}
		
		m_Cap0=cp0;
		m_Cap1=cp1;
		
		// The check runs on the shifted points, so a short run with flat ends can collapse into a
		// single hole.
		if(m_Pt0.distance(m_Pt1)<0.1f)
		{
			m_IsOneHole=true;
		}
	}
	
	/**
	 * Returns a new Tvec built from the stored point rather than the field itself.
	 */
	public Tvec GetPt0()
	{
		return new Tvec(m_Pt0);
	}
	
	public Tvec GetPt1()
	{
		return new Tvec(m_Pt1);
	}
	
	public void InitContactedCuChiChiID(int n)
	{
		m_ID_ContactedCuChiChi=n;
		ContactCuChiChi_is_ChousaZumi=false;
	}
	public int GetContactedCuChiChiID()
	{
		return m_ID_ContactedCuChiChi;
	}
	/**
	 * IDs may only stay the same or go down. For example, with a current value of 5, n=3 is
	 * accepted but n=7 throws. While the value is still the initial -1, any n of 0 or more throws.
	 */
	public void SetContactedCuChiChiID(int n) throws TgbrExeption
	{
		if(m_ID_ContactedCuChiChi<n)
		{
			throw new TgbrExeption(99,"SetContactedCuChiChiID old="+m_ID_ContactedCuChiChi+"new="+n);
		}
		m_ID_ContactedCuChiChi=n;
		ContactCuChiChi_is_ChousaZumi=true;
	}
	public boolean ContactedCuChiChiID_is_ChousaZumi()
	{
		return ContactCuChiChi_is_ChousaZumi;
	}
	/**
	 * Sets the checked flag without touching the ID.
	 */
	public void Set_True_ContactedCuChiChiID()
	{
		ContactCuChiChi_is_ChousaZumi=true;
	}
	
	public boolean IsShorted(UpbCuLineChildChild aCuTanbuArg)
	{
		UpbCuLineChildChild A=this;
		UpbCuLineChildChild B=aCuTanbuArg;
		// both are single holes
		if(A.m_IsOneHole&&B.m_IsOneHole)
		{
			// This is a per-axis square test, not a distance test: holes at (0,0) and (1.5,1.5)
			// count as shorted even though they are about 2.12 apart.
			if(Math.abs(A.m_Pt0.p[0]-B.m_Pt0.p[0])<=1.55f
			&& Math.abs(A.m_Pt0.p[1]-B.m_Pt0.p[1])<=1.55f )
			{
				return true;
			}
			return false;
		}
		
		
		// Returns false only when both of A's end points, widened by h, lie beyond both of B's end
		// points on the same side of one axis; every other case counts as a short. For example,
		// with A spanning x 0..10 and B spanning x 12..20, the check 10+1.65=11.65 < 12 holds, so
		// the result is false.
		float h=1.65f;
		// B lies entirely on the left
		if(A.m_Pt0.x()-h>B.m_Pt0.x() && A.m_Pt0.x()-h>B.m_Pt1.x())
		{
			if(A.m_Pt1.x()-h>B.m_Pt0.x() && A.m_Pt1.x()-h>B.m_Pt1.x())
				return false;
		}
		// B lies entirely on the right
		if(A.m_Pt0.x()+h<B.m_Pt0.x() && A.m_Pt0.x()+h<B.m_Pt1.x())
		{
			if(A.m_Pt1.x()+h<B.m_Pt0.x() && A.m_Pt1.x()+h<B.m_Pt1.x())
				return false;
		}
		// B lies entirely below
		if(A.m_Pt0.y()-h>B.m_Pt0.y() && A.m_Pt0.y()-h>B.m_Pt1.y())
		{
			if(A.m_Pt1.y()-h>B.m_Pt0.y() && A.m_Pt1.y()-h>B.m_Pt1.y())
				return false;
		}
		// B lies entirely above
		if(A.m_Pt0.y()+h<B.m_Pt0.y() && A.m_Pt0.y()+h<B.m_Pt1.y())
		{
			if(A.m_Pt1.y()+h<B.m_Pt0.y() && A.m_Pt1.y()+h<B.m_Pt1.y())
				return false;
		}
		return true;
	}
	
	public boolean ContactWithLine(TgbrLayerComp_Line aCuLine)
	{
		try {
		Tvec [] pp;
		pp=aCuLine.GetWire2Points();
		
		// A covered line is tested only through its two wire end points; an uncovered line is also
		// tested as a segment against this piece.
		if(aCuLine.IsCoveredLine())
		{
			// single hole
			if(this.m_IsOneHole)
			{
				// This uses strict <, while the segment tests below use <=.
				if(pp[0].distance(m_Pt0)<1.125)
				{
					return true;
				}
				if(pp[1].distance(m_Pt0)<1.125)
				{
					return true;
				}
			}
			else
			{
				double d = TgbrLayerComp_Line.GetDistancePoint2Line(pp[0],m_Pt0, m_Pt1) ;
				if(d <=1.125)
				{
					return true;
				}
				d = TgbrLayerComp_Line.GetDistancePoint2Line(pp[1],m_Pt0, m_Pt1) ;
				if(d <=1.125)
				{
					return true;
				}
				
				//flat cap
				if(m_Cap0==CAP_KIND.CAP_FLAT)
				{
					// Flat ends also count as touching when a corner lies within 0.35 of a wire
					// end point.
					Tvec p[]=GetKadoPointOfFlatCap(0);
					if(p[0].distance(pp[0])<=0.35f)
						return true;
					if(p[0].distance(pp[1])<=0.35f)
						return true;
					if(p[1].distance(pp[0])<=0.35f)
						return true;
					if(p[1].distance(pp[1])<=0.35f)
						return true;
				}
				
				if(m_Cap1==CAP_KIND.CAP_FLAT)
				{
					Tvec p[]=GetKadoPointOfFlatCap(1);
					if(p[0].distance(pp[0])<=0.35f)
						return true;
					if(p[0].distance(pp[1])<=0.35f)
						return true;
					if(p[1].distance(pp[0])<=0.35f)
						return true;
					if(p[1].distance(pp[1])<=0.35f)
						return true;
				}
			}
		}
		else
		{
			
			// single hole
			if(this.m_IsOneHole)
			{
				double d = TgbrLayerComp_Line.GetDistancePoint2Line(this.m_Pt0, pp[0], pp[1]) ;
				if(d <=1.125)
				{
					return true;
				}
				return false;
			}
			
			// The segments touch if IsClosed reports them close, or if any end point lies within
			// 1.125 of the other segment.
			if(TgbrLayerComp_Line.IsClosed( pp[0],pp[1],this.m_Pt0, this.m_Pt1)
			  ||TgbrLayerComp_Line.GetDistancePoint2Line(pp[0], this.m_Pt0, this.m_Pt1)<=1.125
			  ||TgbrLayerComp_Line.GetDistancePoint2Line(pp[1], this.m_Pt0, this.m_Pt1)<=1.125
			  ||TgbrLayerComp_Line.GetDistancePoint2Line(this.m_Pt0, pp[0], pp[1])<=1.125
			  ||TgbrLayerComp_Line.GetDistancePoint2Line(this.m_Pt1, pp[0], pp[1])<=1.125
			  )
			{
				return true;
			}
			
			//flat cap
			if(m_Cap0==CAP_KIND.CAP_FLAT)
			{
				Tvec p[]=GetKadoPointOfFlatCap(0);

				double d = TgbrLayerComp_Line.GetDistancePoint2Line(p[0], pp[0], pp[1]) ;
				if(d <=0.35f)
					return true;
				d = TgbrLayerComp_Line.GetDistancePoint2Line(p[1], pp[0], pp[1]) ;
				if(d <=0.35f)
					return true;
			}
			
			if(m_Cap1==CAP_KIND.CAP_FLAT)
			{
				Tvec p[]=GetKadoPointOfFlatCap(1);

				double d = TgbrLayerComp_Line.GetDistancePoint2Line(p[0], pp[0], pp[1]) ;
				if(d <=0.35f)
					return true;
				d = TgbrLayerComp_Line.GetDistancePoint2Line(p[1], pp[0], pp[1]) ;
				if(d <=0.35f)
					return true;
			}
		}
		return false;
		} catch (Exception e) { e.printStackTrace(); }

		// Reached only after an exception inside the try, which is printed and treated as no
		// contact.
		return false;
	}
	
	/**
	 * Gets the two corner points of a flat cap.
	 * @param index	0 : Start point    1:  end point
	 * @return the two corner points, or null on failure
	 */
	public Tvec[] GetKadoPointOfFlatCap(int index)
	{
		
		// A hole, or asking for corners on a round end, throws, and the catch turns this into a
		// null result. An index other than 0 or 1 skips the cap check and gets end-point corners.
		try {
		if(m_IsOneHole)
		{
			throw new TgbrExeption(99,"Error : ChildCHild is one hole");
		}
		if(index==0)
		{
			if(m_Cap0==CAP_KIND.CAP_ROUND)
			{
				throw new TgbrExeption(99,"Error : not flat cap, index 0");
			}
		}
		else if(index==1)
		{
			if(m_Cap1==CAP_KIND.CAP_ROUND)
			{
				throw new TgbrExeption(99,"Error : not flat cap, index 1");
			}
		}
		
		// 0.775 is half the default width of 1.55, so the corners sit half a width away from the
		// end point.
		float h=0.775f;
		Tvec []pp;
		pp=new Tvec[2];
		pp[0]=new Tvec();
		pp[1]=new Tvec();
		
		Tvec v=new Tvec();
		v.minus(m_Pt1, m_Pt0);
		
		// x is tested before y with a 0.01 dead zone, so the run is treated as horizontal whenever
		// its x component exceeds 0.01, even if it is diagonal. If both components are within
		// 0.01, the two corners keep their default values.
		if(v.x()>0.01f)
		{
			if(index==0)
			{
				pp[0].set(m_Pt0.x()-h,m_Pt0.y()+h,m_Pt0.z());
				pp[1].set(m_Pt0.x()-h,m_Pt0.y()-h,m_Pt0.z());
			}
			else
			{
				pp[0].set(m_Pt1.x()+h,m_Pt1.y()+h,m_Pt1.z());
				pp[1].set(m_Pt1.x()+h,m_Pt1.y()-h,m_Pt1.z());
			}
		}
		else if(v.x()<-0.01f)
		{
			if(index==0)
			{
				pp[0].set(m_Pt0.x()+h,m_Pt0.y()+h,m_Pt0.z());
				pp[1].set(m_Pt0.x()+h,m_Pt0.y()-h,m_Pt0.z());
			}
			else
			{
				pp[0].set(m_Pt1.x()-h,m_Pt1.y()+h,m_Pt1.z());
				pp[1].set(m_Pt1.x()-h,m_Pt1.y()-h,m_Pt1.z());
			}
		}
		else if(v.y()>0.01f)
		{
			if(index==0)
			{
				pp[0].set(m_Pt0.x()+h,m_Pt0.y()-h,m_Pt0.z());
				pp[1].set(m_Pt0.x()-h,m_Pt0.y()-h,m_Pt0.z());
			}
			else
			{
				pp[0].set(m_Pt1.x()+h,m_Pt1.y()+h,m_Pt1.z());
				pp[1].set(m_Pt1.x()-h,m_Pt1.y()+h,m_Pt1.z());
			}
		}
		else if(v.y()<-0.01f)
		{
			if(index==0)
			{
				pp[0].set(m_Pt0.x()+h,m_Pt0.y()+h,m_Pt0.z());
				pp[1].set(m_Pt0.x()-h,m_Pt0.y()+h,m_Pt0.z());
			}
			else
			{
				pp[0].set(m_Pt1.x()+h,m_Pt1.y()-h,m_Pt1.z());
				pp[1].set(m_Pt1.x()-h,m_Pt1.y()-h,m_Pt1.z());
			}
		}
		
		
		return pp;
		} catch (Exception e){e.printStackTrace();}
		
		return null;
	}
	
	
	
	
	/**
	 * A hole is drawn as a donut on each layer. A run is drawn as an end shape at each point on
	 * both layers, then as a line of m_Width on each layer.
	 */
	public void draw_1line3D(GL10 gl)
	{
		if(m_IsOneHole)
		{
			// The front layer is at +UPB_Cu_Z and the back at -UPB_Cu_Z. The back flag is true
			// only for the negative side.
			Tvec pP=new Tvec(m_Pt0.x(),m_Pt0.y(),TgbrLayerComp.UPB_Cu_Z);
			TgbrPrimitive.DrawDounutsCu(gl, pP, false);
			pP.p[2]=-TgbrLayerComp.UPB_Cu_Z;
			TgbrPrimitive.DrawDounutsCu(gl, pP, true);
		}
		else
		{
			draw_tanbu(gl, m_Pt0, TgbrLayerComp.UPB_Cu_Z, m_Width, (m_Cap0==CAP_KIND.CAP_FLAT), false);
			draw_tanbu(gl, m_Pt0, -TgbrLayerComp.UPB_Cu_Z, m_Width, (m_Cap0==CAP_KIND.CAP_FLAT), true);
			draw_tanbu(gl, m_Pt1, TgbrLayerComp.UPB_Cu_Z, m_Width, (m_Cap1==CAP_KIND.CAP_FLAT), false);
			draw_tanbu(gl, m_Pt1, -TgbrLayerComp.UPB_Cu_Z, m_Width, (m_Cap1==CAP_KIND.CAP_FLAT), true);
			
			TgbrPrimitive.DrawLine(gl, m_Width, m_Pt0, m_Pt1,TgbrLayerComp.UPB_Cu_Z,false);
			TgbrPrimitive.DrawLine(gl, m_Width, m_Pt0, m_Pt1,-TgbrLayerComp.UPB_Cu_Z,true);
		}
	}
	
	/**
	 * aSize is used as both width and height, and pBase's z is replaced by aTanbuZ.
	 */
	private void draw_tanbu(GL10 gl,Tvec pBase, float aTanbuZ, float aSize,boolean aIsFlat,boolean aIsBack)
	{
		if(aIsFlat)
		{
			Tvec pT=new Tvec(pBase.x(), pBase.y(), aTanbuZ);
			TgbrPrimitive.DrawRect(gl, pT, aSize, aSize, aIsBack);
		}
		else
		{
			Tvec pT=new Tvec(pBase.x(), pBase.y(), aTanbuZ);
			TgbrPrimitive.DrawCircle(gl, pT, aSize, aSize, aIsBack);
		}
	}
}
