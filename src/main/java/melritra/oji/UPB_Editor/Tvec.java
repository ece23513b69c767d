/*
 * A three-component float vector for 2D and 3D geometry, kept in the public array p as x, y and z.
 * Most instance methods overwrite this vector in place, either from their arguments or from its
 * own values, so callers reuse one object rather than get new ones back. The 2D helpers read only
 * x and y, and the static helpers return plain results without changing their arguments. write and
 * read store one vector as a short text block that begins with a "Tvec" line and ends with an
 * "END" line.
 */
package melritra.oji.UPB_Editor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;

public class Tvec
{
	/**
	 * Per-component tolerance used by Equal and by the zero-length checks in GetAngle_Rad_2D.
	 */
	private static final double ZERO=0.00001;
	public Tvec(){
		p[0]=0;p[1]=0;p[2]=0;
	}
	public Tvec(float x,float y ){
		p[0]=0;p[1]=0;p[2]=0;
		p[0]=x;p[1]=y;p[2]=0;
	}
	public Tvec(float x,float y,float z){
		p[0]=0;p[1]=0;p[2]=0;
		p[0]=x;p[1]=y;p[2]=z;
	}
	/**
	 * Copies the integer channel values of the color into x, y and z.
	 */
	public Tvec(Tcolor color){
		p[0]=0;p[1]=0;p[2]=0;
		p[0]=color.getR_Int();
		p[1]=color.getG_Int();
		p[2]=color.getB_Int();
	}
	public Tvec(Tvec vec){
		p[0]=0;p[1]=0;p[2]=0;
		p[0]=vec.p[0];p[1]=vec.p[1];p[2]=vec.p[2];
	}
	public Tvec(float[] vec){
		p[0]=0;p[1]=0;p[2]=0;
		p[0]=vec[0];p[1]=vec[1];p[2]=vec[2];
	}
	public float x(){return p[0];}
	public float y(){return p[1];}
	public float z(){return p[2];}
	public void set(float x,float y){p[0]=x;p[1]=y;}
	public void set(float x,float y,float z){p[0]=x;p[1]=y;p[2]=z;}
	public void set_x(float px){p[0]=px;}
	public void set_y(float py){p[1]=py;}
	public void setZ(float pz){p[2]=pz;}
	public void set(Tvec vec){p[0]=vec.p[0];p[1]=vec.p[1];p[2]=vec.p[2];}
	
	// 情報を含む文字列
	public String getInfo(){return "("+String.valueOf(p[0])+","+String.valueOf(p[1])+","+String.valueOf(p[2])+")";}
	public void ShowLog(String tag){Log.d(tag,getInfo());}

	public void plus(Tvec vec0,Tvec vec1){p[0]=vec0.p[0] + vec1.p[0];p[1]=vec0.p[1] + vec1.p[1];p[2]=vec0.p[2] + vec1.p[2];}
	public void minus(Tvec vec0,Tvec vec1){p[0]=vec0.p[0] - vec1.p[0];p[1]=vec0.p[1] - vec1.p[1];p[2]=vec0.p[2] - vec1.p[2];}
	
	/* float x,float y,float z を加える*/
	public void add(float x, float y,float z){
		p[0]+=x;
		p[1]+=y;
		p[2]+=z;
	}
	
	public void add(Tvec vec){p[0]+=vec.p[0];p[1]+=vec.p[1];p[2]+=vec.p[2];}
	public void decrese(Tvec vec){p[0]-=vec.p[0];p[1]-=vec.p[1];p[2]-=vec.p[2];}
	public void bai(double pi){p[0]*=pi;p[1]*=pi;p[2]*=pi;}
	public void center(Tvec vec0,Tvec vec1){p[0]=(vec0.p[0]+vec1.p[0])*0.5f;p[1]=(vec0.p[1]+vec1.p[1])*0.5f;p[2]=(vec0.p[2]+vec1.p[2])*0.5f;}
    public double length(){ return Math.sqrt(p[0]*p[0] + p[1]*p[1] + p[2]*p[2]); }
    /**
     * Only x and y enter the sum, so z is ignored here, unlike the static Distance.
     */
    public double distance(Tvec rhs){ return Math.sqrt((p[0] - rhs.p[0])*(p[0] - rhs.p[0])+(p[1] - rhs.p[1])*(p[1] - rhs.p[1])); }

	/**
	 * The ratio divides by the full 3D length, z included, but scales only x and y. For example,
	 * (3,4,0) with setLength2D(10) gives ratio 10/5=2 and becomes (6,8,0).
	 */
	public void setLength2D(float length){
		double len=length/length();
		p[0]*=len;
		p[1]*=len;
	}
	

    public double Naiseki2D(Tvec rhs){ return p[0] * rhs.p[0] + p[1] * rhs.p[1]; }
    /**
     * The z part of the 3D cross product. It is positive when rhs lies counterclockwise of this,
     * so (1,0)x(0,1)=1.
     */
    public double Gaiseki2D(Tvec rhs){ return p[0] * rhs.p[1] - p[1] * rhs.p[0]; }
    /**
     * Crosses (p0-this) with (p1-this), so the sign tells which way the path this→p0→p1 turns.
     */
    public double Gaiseki2D(Tvec p0,Tvec p1){ Tvec lhs=new Tvec(); Tvec rhs=new Tvec(); lhs.minus(p0,this); rhs.minus(p1,this); return lhs.Gaiseki2D(rhs);}
    /**
     * Stores the normal (p1-p0)x(p2-p0) of triangle p0,p1,p2 in this. It is not normalized.
     */
    public void Gaiseki3D(Tvec p0,Tvec p1,Tvec p2){ Tvec lhs=new Tvec(); Tvec rhs=new Tvec(); lhs.minus(p1,p0); rhs.minus(p2,p0);
            p[0]=lhs.p[1] * rhs.p[2] - lhs.p[2] * rhs.p[1];
            p[1]=lhs.p[2] * rhs.p[0] - lhs.p[0] * rhs.p[2];
            p[2]=lhs.p[0] * rhs.p[1] - lhs.p[1] * rhs.p[0];
            return ;
    }

	// Z軸中心ねん度での回転、
	public void RotateZaxis(Tvec cent, Tvec org, double rad) {
		// The offsets are taken before p is written, so org may be this itself. For example,
		// rotating (1,0) about the origin by π/2 gives (0,1).
		float x=org.p[0]-cent.p[0];
		float y=org.p[1]-cent.p[1];
		p[0]=(float)(x*Math.cos(rad) -y*Math.sin(rad))+cent.p[0];
		p[1]=(float)(x*Math.sin(rad) +y*Math.cos(rad))+cent.p[1];
		p[2]=org.p[2];
	}
	/**
	 * Rotates this point in place about cent, and z stays as it was.
	 */
	public void RotateZaxis(Tvec cent,double rad) {
		float x=p[0]-cent.p[0];
		float y=p[1]-cent.p[1];
		p[0]=(float)(x*Math.cos(rad) -y*Math.sin(rad))+cent.p[0];
		p[1]=(float)(x*Math.sin(rad) +y*Math.cos(rad))+cent.p[1];
	}

	// X軸中心ねん度での回転、
	public void RotateXaxis(Tvec cent, Tvec org, double rad) {
		// Rotates y and z about cent's y and z, and x is copied from org.
		float y=org.p[1]-cent.p[1];
		float z=org.p[2]-cent.p[2];
		p[0]=org.p[0];
		p[1]=(float)(y*Math.cos(rad) -z*Math.sin(rad))+cent.p[1];
		p[2]=(float)(y*Math.sin(rad) +z*Math.cos(rad))+cent.p[2];
	}
	 
    public void CenterOf(Tvec p0,Tvec p1){p[0]=(p0.p[0]+p1.p[0])*0.5f;p[1]=(p0.p[1]+p1.p[1])*0.5f;p[2]=(p0.p[2]+p1.p[2])*0.5f;}
    /**
     * Every component must differ by strictly less than the tolerance for the vectors to count as
     * equal.
     */
    public boolean Equal(Tvec pos){ return (Math.abs(p[0]-pos.p[0])<ZERO && Math.abs(p[1]-pos.p[1])<ZERO && Math.abs(p[2]-pos.p[2])<ZERO); }
    public boolean Equal(Tvec pos,float zero ){ return (Math.abs(p[0]-pos.p[0])<zero && Math.abs(p[1]-pos.p[1])<zero && Math.abs(p[2]-pos.p[2])<zero); }
    
    /**
     * A zero vector is left as it is instead of dividing by zero.
     */
    public void normalize(){ double len = length();if( 0 < len ){float inv=(float)(1/len);p[0] *= inv;p[1] *= inv;p[2] *= inv; }}
    
    /**
     * Scales all three components by len/length(), and a zero vector stays unchanged.
     */
    public void SetLength(float len){ double len1=length(); if( 0 < len1 ){float scale=(float)(len/len1);p[0] *= scale;p[1] *= scale;p[2] *= scale; }}
    
    public static double Naiseki2D(Tvec p0,Tvec p1){ return p0.p[0] * p1.p[0] + p0.p[1] * p1.p[1]; }
    public static double Distance(Tvec p0,Tvec p1){
    	return Math.sqrt( (p0.p[0]-p1.p[0])*(p0.p[0]-p1.p[0]) + (p0.p[1]-p1.p[1])*(p0.p[1]-p1.p[1]) + (p0.p[2]-p1.p[2])*(p0.p[2]-p1.p[2]) );
    }
    
    // 三角内に点があるか 2D
    public static boolean InTriangle2D( Tvec vec, Tvec p0,Tvec p1,Tvec p2 )
    {
    	// Builds each edge vector and the vector from the point, and takes the 2D cross product of
    	// them. The point is inside when all three signs agree, which accepts either winding of
    	// the triangle. Because the tests use <=, points on an edge count as inside.
    	Tvec pos0=new Tvec();
    	Tvec pos1=new Tvec();
    	pos0.minus(p1,p0);
    	pos1.minus(vec,p1);
    	double td0 = pos1.Gaiseki2D(pos0);
    	pos0.minus(p2,p1);
    	pos1.minus(vec,p2);
    	double td1 = pos1.Gaiseki2D(pos0);
    	pos0.minus(p0,p2);
    	pos1.minus(vec,p0);
    	double td2 = pos1.Gaiseki2D(pos0);
    	
        return ( 0 <= td0 && 0 <= td1 && 0 <= td2 ) || ( td0 <= 0 && td1 <= 0 && td2 <= 0 );
    }
    
    // 三点のなす角度を求める   2D
    public static double GetAngle_Rad_2D(Tvec vec,Tvec p0,Tvec p1){
    	Tvec pos0=new Tvec(p0.p[0]-vec.p[0],p0.p[1]-vec.p[1]);
    	Tvec pos1=new Tvec(p1.p[0]-vec.p[0],p1.p[1]-vec.p[1]);
    	double len0,len1;
    	len0=pos0.length();
    	len1=pos1.length();
    	// If either leg is shorter than ZERO, the result is 0 and no division takes place.
    	if( -Tvec.ZERO<len0 && len0<Tvec.ZERO){return 0.0f;}
        if( -Tvec.ZERO<len1 && len1<Tvec.ZERO){return 0.0f;}
        double t =Naiseki2D( pos0, pos1);
        double t2=(len0*len1);
        t=t/t2;
        // Clamps the cosine to [-1,1], because float rounding could push it slightly outside and
        // acos would then return NaN. For example, vec (0,0) with p0 (1,0) and p1 (0,1) gives t=0
        // and π/2.
        if( t<-1){t=-1;}
        t=1<t?1:t;
        return Math.acos(t);
    }
    
    // ファイル書き込み 失敗時例外
   public void write(String tab,FileOutputStream op) throws Exception{
    	// Writes the tab text, a newline, "Tvec" on its own line, then "x,y,z," with a trailing
    	// comma, then "END". The text is encoded with the platform default charset.
    	String st=tab;
    	op.write(st.getBytes());
    	st="\nTvec\n";
    	op.write(st.getBytes());
    	
    	st=String.valueOf(p[0])+",";
    	op.write(st.getBytes());
    	st=String.valueOf(p[1])+",";
    	op.write(st.getBytes());
    	st=String.valueOf(p[2])+",\nEND\n";
    	op.write(st.getBytes());

    }
    // ファイル読み込み 失敗時例外   目的と一致のときtrue
   public boolean read(BufferedReader ip) throws Exception{
	   // Reads lines until an "END" line or the end of the stream. A line starting with "Tvec"
	   // sets select. Any other line must hold three fields, each ended by a comma, and fills x, y
	   // and z in that order.
	   boolean select=false;
	   int i_end=0;
	   int i_start=0;
	   int i=0;
	   String st="";
	   while((st=ip.readLine())!=null){
			   if( st.startsWith("END")){break;}
			   if( !st.startsWith("Tvec")){
				   i_start=0;
				   for(i=0;i<3;i++){
					   i_end=st.indexOf(',',i_start);
					   // i_end<=i_start also rejects an empty field such as ",,".
					   if(i_end<0 || i_end<=i_start){throw new TgbrExeption( 99,"Tvec reading error, index=" +i+", "+st);}
		            p[i]= Float.parseFloat(st.substring(i_start,i_end));
			        i_start=i_end+1;
				   }
			   }else{
				   select=true;
			   }
    	   }
	   // True only if a "Tvec" line came before the stop. A block without that line can still have
	   // changed p.
	   return select;
   }
   /**
    * Public and mutable: the other Tvec objects and outside callers read and write it directly.
    */
   public float[] p=new float[3];	//!<  x,y,z
   
   
}
