/*
 * Keeps an ordered row of hole positions plus a list of indices into that row that mark holes as
 * cut. The row is used in several ways: split into capped segments between cut holes, drawn with
 * OpenGL (land circles, silk lines and X marks on cut holes) or with Canvas bitmaps, hit-tested,
 * and written to or read from a line-based text format. Holes are only ever appended or cleared
 * together with the cut list by read, so stored cut indices keep pointing at the same holes.
 * Methods that take a zero_range compare x and y separately, which gives a square tolerance box
 * rather than a circle.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 穴（複数）と切る穴リストから成る、ラインです。
 * 直線などの配置を決める
 */
public class UpbCuLineChild {
	
	/**
	 * Consecutive entries are treated as connected: drawing, hit testing and segment building all
	 * pair hole i with hole i+1.
	 */
	private ArrayList<Tvec> m_HoleList = new ArrayList<Tvec>();
	/**
	 * Indices are appended in discovery order and never sorted, so every lookup uses contains or a
	 * full scan.
	 */
	private ArrayList<Integer> m_CutHoleIndexList = new ArrayList<Integer>();
	
	public void addHole( float x, float y, float r ){
		m_HoleList.add( new Tvec(x, y, r) );
	}
	public void addHole( Tvec pos ){
		m_HoleList.add( new Tvec(pos) );
	}
	
	
	/**
	 * Builds one debug string of every hole's getInfo text and then every cut index, each index
	 * followed by a comma.
	 */
	public void ShowLog( String title ){
		String msg = title + " : holes=";
		for( int i = 0; i < m_HoleList.size(); i++ ){
			msg += m_HoleList.get(i).getInfo();
		}
		msg += ", cuts=";
		for( int i = 0; i < m_CutHoleIndexList.size(); i++ ){
			msg += String.valueOf( m_CutHoleIndexList.get(i) ) + ",";
		}
		Log.d( "XXXX", msg );
	}
	
	
	
	

	/**
	 * Each hole gets a new Tvec, while the Integer cut indices can be shared because Integer
	 * objects are immutable.
	 */
	public UpbCuLineChild CreateCopy(){
		
		UpbCuLineChild ret = new UpbCuLineChild();
		for( int i = 0; i < m_HoleList.size(); i++ ){
			//座標を、copy
			Tvec pos = new Tvec( m_HoleList.get(i) );
			ret.m_HoleList.add( pos );
		}
		//穴番号を copy
		for( int i = 0; i < m_CutHoleIndexList.size(); i++ ){
			ret.m_CutHoleIndexList.add( m_CutHoleIndexList.get(i) );
		}
		return ret; 
	}
	
	
	
	/**
	 * Appends to the caller's list without clearing it, so several lines can collect into one
	 * list. Uncut interior holes hit the continue, which leaves st unchanged, so each emitted
	 * segment runs straight from hole st to hole ed. An end is flat-capped if it is cut and
	 * round-capped otherwise. Example with four holes and cut {2}: ed=1 is skipped, ed=2 emits 0
	 * round to 2 flat, and ed=3 is the last hole, so 2 flat to 3 round is emitted. Two adjacent
	 * cut holes produce no segment between them, and an empty row adds nothing.
	 */
	public void GetChildChildList( ArrayList<UpbCuLineChildChild> list ){
		if( m_HoleList.size() > 1 ){
			int st = 0;
			boolean st_cutted = m_CutHoleIndexList.contains( 0 );
			for( int ed=0; ed < m_HoleList.size()-1; ){
				ed++;
				boolean ed_cutted = m_CutHoleIndexList.contains( ed );
				boolean add = false;
				if( st_cutted && ed_cutted ){
					//==> 開始・終点、双方カット。
					if( st+1 == ed ){
						//==> 連続した カット
					}
					else {
						add = true;
					}
				}
				else {
					if( ed_cutted || ed == m_HoleList.size()-1 ){
						//開始・終点 片方がカットの場合。
						//or 終点=行き止まり path
						add = true;
					}
					else {
						//途中の穴は、開始点を変えずに次へ
						continue;
					}
				}
				if( add ){
					list.add( new UpbCuLineChildChild(
							m_HoleList.get(st), 
							st_cutted ? UpbCuLineChildChild.CAP_KIND.CAP_FLAT : UpbCuLineChildChild.CAP_KIND.CAP_ROUND,
							m_HoleList.get(ed), 
							ed_cutted ? UpbCuLineChildChild.CAP_KIND.CAP_FLAT : UpbCuLineChildChild.CAP_KIND.CAP_ROUND ) );
				}
				//次への準備
				st = ed;
				st_cutted = ed_cutted;
			}
		}
		else if( m_HoleList.size() == 1 ){
			if( false == m_CutHoleIndexList.contains( 0 ) ){
				//１個しかない　＆　切るものでない モノは表示する。
				list.add( new UpbCuLineChildChild(
						m_HoleList.get(0)
						) );
			}
		}
	}
	
	

	
	/**
	 * Differs from draw_select only in the two materials, and both pin every z to the accent land
	 * depth.
	 */
	public void draw_add_preview( GL10 gl, ToglRenderer renderer ){
		//プレビュー時の 表示。
		float r_land = TgbrLayerComp.UPB_ACCENT_LAND_RADIUS_mm;
		float r_silk = TgbrLayerComp.UPB_ACCENT_LAND_WIDTH_mm;
		boolean override_z = true;
		float override_z_val = TgbrLayerComp.UPB_ACCENT_LAND_Z;
		
		draw_denkyoku( gl, renderer, TgbrLayer_UPB.UPB_ADDING_LAND_COL, TgbrLayer_UPB.UPB_ADDING_SILK_COL
				, r_land, r_silk, override_z, override_z_val );
	}

	public void draw_select( GL10 gl, ToglRenderer renderer ){
		//選択時の、表示。
		float r_land = TgbrLayerComp.UPB_ACCENT_LAND_RADIUS_mm;
		float r_silk = TgbrLayerComp.UPB_ACCENT_LAND_WIDTH_mm;
		
		boolean override_z = true;
		float override_z_val = TgbrLayerComp.UPB_ACCENT_LAND_Z;
		
		draw_denkyoku( gl, renderer, TgbrLayer_UPB.UPB_SELECT_LAND_COL, TgbrLayer_UPB.UPB_SELECT_SILK_COL
				, r_land, r_silk, override_z, override_z_val );
	}
	
	
	
	/**
	 * With no holes this takes the multi-hole branch, and both loops run zero times. The silk loop
	 * stops at size-1 so each line joins hole i to hole i+1. Without an override, each line uses
	 * the z of its start hole.
	 */
	private void draw_denkyoku( GL10 gl, ToglRenderer renderer, ToglMat mat_land, ToglMat mat_silk, 
			float r_land, float r_silk, 
			boolean override_z, float override_z_val ){
		//
		// メインルーチン。
		//

		//
		// ランド作成　override_z : 変換後の z座標
		//
		if( 1 == m_HoleList.size() ){
			//１個だけ パット.
			mat_land.SetColorToGL(gl, false, renderer);
			Tvec pos = new Tvec(m_HoleList.get(0));
			// The override is written into pos rather than into the list entry, so the stored
			// hole's z is not assigned here.
			pos.p[ 2 ] = ( override_z ? override_z_val : pos.z() );
			TgbrPrimitive.DrawCircle(gl, pos, r_land, r_land, false);
		}
		else {
			//
			// ２個以上の配置。
			//
			// ランド作成
			mat_land.SetColorToGL(gl, false, renderer);
			for( int i=0; i<m_HoleList.size(); i++ ){
				Tvec holepos = m_HoleList.get(i);
				TgbrPrimitive.DrawCircle(gl, 
						new Tvec( holepos.x(), holepos.y(), 
								( override_z ? override_z_val : holepos.z() )
								), 
						r_land, r_land, false);
			}
			
			// シルク作成
			mat_silk.SetColorToGL(gl, false, renderer);
			for( int i=0; i<m_HoleList.size()-1; i++ ){
				Tvec st = m_HoleList.get(i);
				TgbrPrimitive.DrawLine(gl, r_silk, st, m_HoleList.get(i+1), 
						( override_z ? override_z_val : m_HoleList.get(i).z() ), false );
			}
		}
	}

	
	
	/**
	 * Each cut hole gets two diagonals with half-length 1.270 in x and y, and each diagonal is
	 * drawn at +UPB_CutCu_Z and at -UPB_CutCu_Z. An out-of-range index throws into the catch
	 * below, which stops the loop, so cut holes listed after it are not drawn.
	 */
	public void draw_cut_hole3D( GL10 gl ){
		//
		// 指定された穴に、X を描く。
		//
		float cross_r = 1.270f;
		float cross_z1 = TgbrLayerComp.UPB_CutCu_Z;
		float cross_z2 = -TgbrLayerComp.UPB_CutCu_Z;
		try {
			Tvec pos1 = new Tvec();
			Tvec pos2 = new Tvec();
			int d = 0;
			
			for( int i=0; i<m_CutHoleIndexList.size(); i++ ){
				d = m_CutHoleIndexList.get(i);
				if( 0 > d || m_HoleList.size() <= d ){
					throw new TgbrExeption( 99, "Error : m_HoleList index out of range." );
				}
				Tvec holepos = m_HoleList.get(d);
				
				pos1.set( holepos.x()-cross_r, holepos.y()+cross_r );
				pos2.set( holepos.x()+cross_r, holepos.y()-cross_r );
				TgbrPrimitive.DrawLine(gl, 0.3f, 
						pos1, pos2, cross_z1, false );
				TgbrPrimitive.DrawLine(gl, 0.3f,  
						pos1, pos2, cross_z2, true );
				
				pos1.set( holepos.x()-cross_r, holepos.y()-cross_r );
				pos2.set( holepos.x()+cross_r, holepos.y()+cross_r );
				TgbrPrimitive.DrawLine(gl, 0.3f, 
						pos1, pos2, cross_z1, false );
				TgbrPrimitive.DrawLine(gl, 0.3f, 
						pos1, pos2, cross_z2, true );
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * With an empty row, get(0) on the multi-hole path throws, and the catch prints the trace, so
	 * nothing is drawn.
	 */
	public void draw_holes_canvas( Canvas canvas, Paint paint ){
		//
		//==> OpenGL に加えて、代替描画方法。Canvas
		//
		//	holes
		//
		try {
			Tvec pos = new Tvec();	//使いまわし
			Tvec pos2 = new Tvec();
			
			if( 1 == m_HoleList.size() ){
				//
				// １個の単独. 穴
				//
				pos.set( m_HoleList.get(0) );
				if( m_CutHoleIndexList.contains(0) ){
					//==> カットされた穴
					DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cut_cu, pos, 0, 0, 0 );
				}
				else {
					//==> 無印
					DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cu_single, pos, 0, 0, 0 );
				}
			}
			else {
				//
				// 複数個の、列・ジクザグ
				//
				//	先頭2穴の X の差が、0.1 未満ならば,縦方向に配置する。
				//
				boolean layout_v = false;
				// Only the first two holes decide the orientation, so a zigzag whose first step is
				// vertical is drawn entirely in the vertical style.
				if( 0.10f > Math.abs( m_HoleList.get(0).x() - m_HoleList.get(1).x() ) ){
					layout_v = true;
				}
				for( int i=0; i<m_HoleList.size(); i++ ){ 
					pos.set( m_HoleList.get(i) );
					//
					if( m_CutHoleIndexList.contains(i) ){
						//==> カットされた穴
						DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cut_cu, pos, 0, 0, 0 );
					}
					else if( 0==i || i == m_HoleList.size()-1 ){
						//
						// 終端。 隣の点を参照して向きを決める。
						//
						int ud = 1; //隣の点 index
						// The neighbour is hole 1 for the first end and hole size-2 for the last
						// end. For example, with 3 holes, i=2 looks at index 1.
						if( 0 != i ) ud = m_HoleList.size() -2; 
						//
						pos2.set( m_HoleList.get(ud) );
						
						// The rotation and offsets depend only on which side of its neighbour the
						// end lies. In vertical rows, an end with greater y uses -90 with offsets
						// 1,1, and otherwise 90 with 0,0.
						if( layout_v ){
							//==> 縦列
							DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cu_left, pos
									, (pos.y() > pos2.y() ? -90 : 90 )
									, (pos.y() > pos2.y() ? 1 : 0 )
									, (pos.y() > pos2.y() ? 1 : 0 )
									);
						}
						else {
							//==> 横列
							DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cu_left, pos
									, (pos.x() > pos2.x() ? 180 : 0 )
									, (pos.x() > pos2.x() ? 1 : 0 )
									, (pos.x() > pos2.x() ? -1 : 0 )
									);
						}
					}
					else {
						//==> 中間サポートの描画
						if( layout_v ){
							//==> Rot90  90度回転。＝Y軸に配置
							DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cu_yoko, pos
									, 90, 0, 0 
									);
						}
						else {
							//==> ノーマル
							DrawCuImage( canvas, paint, UpbCuLines.m_bmp_cu_yoko, pos
									, 0, 0, 0 
									);
						}
					}
				}
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}

	
	
	/**
	 * The rotation is applied before the 0.1 scale, so it turns the bitmap about its own pixel
	 * centre. The translate then puts that centre on pos, shifted by mirror_x and mirror_y pixels,
	 * which are offsets and not flips. Example: a 20-pixel-wide bitmap gives hole_x=10, and
	 * pos.x=5 translates to 4, so the centre lands at 4+10*0.1=5. A null bitmap draws nothing.
	 */
	private void DrawCuImage( Canvas canvas, Paint paint,
			Bitmap image, Tvec pos, float rotate_degree, float mirror_x, float mirror_y ){
		//--------------
		//==> サブルーチン
		if( null == image ) return;
		//--------------
		int hole_x = (int)(image.getWidth()*0.5);
		int hole_y = (int)(image.getHeight()*0.5);
		
		Matrix matrix = new Matrix();
		if( 0 != rotate_degree ){
			matrix.postRotate( rotate_degree, hole_x, hole_y );
		}
		matrix.postScale( 0.1f, 0.1f ); //パット画像を小さくして、線パターンと合わせる。
		matrix.postTranslate( pos.x()-(hole_x+mirror_x)*0.1f, pos.y()-(hole_y+mirror_y)*0.1f );
		canvas.drawBitmap( image, matrix, paint );
	}
	
	
	
	/**
	 * Snaps pos in place to the first uncut hole in list order that lies inside the box. If no
	 * hole matches, pos is left unchanged and false is returned.
	 */
	public boolean GetPosOnHole( Tvec pos, float zero_range ){
		//
		// m_HoleList の存在する点（穴）にあてはめる。
		//	対象 : 未カットの穴から
		boolean ret = false;
		for( int i=0; i<m_HoleList.size(); i++ ){
			if( m_CutHoleIndexList.contains(i) ) continue; //==> カット穴を除外。
			Tvec holepos = m_HoleList.get(i);
			
			if( Math.abs( holepos.p[ 0 ] - pos.p[ 0 ] ) > zero_range ) continue;
			if( Math.abs( holepos.p[ 1 ] - pos.p[ 1 ] ) > zero_range ) continue;
			
			pos.set( holepos );
			ret = true;
			break;
		}
		return ret;
	}
	
	/**
	 * Copies hole 0 whatever its coordinates are, and gives the origin when there are no holes.
	 */
	public void GetBottomLeftHolePositon( Tvec min_pos ){
		if( 0 == m_HoleList.size() ){
			min_pos.set(0, 0, 0);
		}
		else {
			min_pos.set( m_HoleList.get(0) ); //0番 の穴
		}
	}
	
	
	/**
	 * result_pos is both the distance to beat and the output, so calls can be chained across lines
	 * to find the overall nearest hole. Cut and uncut holes are both considered, and the strict <
	 * keeps the earlier hole on ties.
	 */
	public void GetCutHolePosition( Tvec target_pos, Tvec result_pos ){
		//
		// 穴の一覧から、result_pos よりも近いものがあれば、一番近いものを返す。
		//
		float last_distance = (float)Tvec.Distance( result_pos, target_pos );
		float new_distance = 0;
		
		for( int i=0; i<m_HoleList.size(); i++ ){
			Tvec mp = m_HoleList.get(i);
			new_distance = (float) Tvec.Distance( mp, target_pos );
			if( new_distance < last_distance ){
				result_pos.set( mp );
				last_distance = new_distance;
			}
		}
	}
	
	
	
	/**
	 * Does not stop at the first match: every uncut hole inside the box is marked, and true is
	 * returned if at least one was added.
	 */
	public boolean SetCutHolePosition( Tvec target_pos, float zero_range ){
		//--------------
		//==> m_HoleList m_CutHoleIndexList
		//--------------
		boolean isChanged = false;
		
		for( int i=0; i<m_HoleList.size(); i++ ){
			Tvec holepos = m_HoleList.get(i);
			//
			// 存在チェック
			//
			if( Math.abs( holepos.p[ 0 ] - target_pos.p[ 0 ] ) > zero_range ) continue; //==> X で外れたデータ
			if( Math.abs( holepos.p[ 1 ] - target_pos.p[ 1 ] ) > zero_range ) continue; //==> Y で外れたデータ
			if( m_CutHoleIndexList.contains(i) ) continue; //==> すでにカット済みデータ
			
			m_CutHoleIndexList.add( i );
			isChanged = true; //==>　カット追加！
		}
		return isChanged;
	}

	
	/**
	 * Walking backwards lets remove(i) delete by index, through the int overload, without shifting
	 * the entries still to be visited. Every cut hole inside the box is unmarked.
	 */
	public boolean DeleteCutHolePosition( Tvec target_pos, float zero_range ){
		//カットポイントのリストから、対象の点を削除する。
		boolean isChanged = false;
		for( int i=m_CutHoleIndexList.size()-1; i>=0; i-- ){
			Tvec holepos = m_HoleList.get( m_CutHoleIndexList.get(i) );
			
			if( Math.abs( holepos.p[ 0 ] - target_pos.p[ 0 ] ) > zero_range ) continue; //==> x 違い
			if( Math.abs( holepos.p[ 1 ] - target_pos.p[ 1 ] ) > zero_range ) continue; //==> y 違い
			
			//==> 範囲内の穴、
			m_CutHoleIndexList.remove(i);
			isChanged = true;
		}
		return isChanged;
	}

	
	/**
	 * Only x and y are scanned, so both corners keep hole 0's z. The 0.775 margin on each side
	 * matches the touch range in IsTouchedWith. Example: holes (0,0) and (2.54,0) give min
	 * (-0.775,-0.775) and max (3.315,0.775). With no holes, both corners stay at the origin with
	 * no margin.
	 */
	public void KousinBoundingBox( Tvec max_pos, Tvec min_pos ){
		max_pos.set( 0, 0, 0 );
		min_pos.set( 0, 0, 0 );
		
		if( m_HoleList.size() <= 0 ) return;
		
		int s = m_HoleList.size();
		Tvec pos = m_HoleList.get(0); //最初のポイントで初期化
		max_pos.set( pos );
		min_pos.set( pos );
		
		for( int i=1; i<s; i++ ){
			pos = m_HoleList.get(i);
			for( int j=0; j<2; j++ ){
				//
				// Xyだけに対応。
				//
				if( max_pos.p[j] < pos.p[j] ){
					max_pos.p[j] = pos.p[j];
				}
				if( min_pos.p[j] > pos.p[j] ){
					min_pos.p[j] = pos.p[j];
				}
			}
		}
		//余白を、前後に加える。
		for( int l=0; l<2; l++ ){
			max_pos.p[l] = max_pos.p[l] + 0.775f;
			min_pos.p[l] = min_pos.p[l] - 0.775f;
		}
	}
	
	//=====
	
	
	public void write( FileOutputStream fos ) throws Exception{
		
		// read does not accept this header line, so the caller must consume it before calling
		// read.
		fos.write( "UpbCuLineChild\n".getBytes() );
		
		for( int i=0; i<m_HoleList.size(); i++ ){
			MyFileIO.writeValue_XYZ(fos, "m_HoleList", m_HoleList.get(i) );
		}
		
		MyFileIO.writeValue_List( fos, "m_CutHoleIndexList", m_CutHoleIndexList );
		
		fos.write( "END\n".getBytes() );
		
	}
	/**
	 * Both lists are cleared first, so a failed read leaves partial data. Reaching end of stream
	 * without END still returns true, and any unrecognised line throws TgbrExeption.
	 */
	public boolean read( BufferedReader br ) throws Exception {
		String text = "";
		m_HoleList.clear();
		m_CutHoleIndexList.clear();
		
		while( (text = br.readLine()) != null ){
			if( text.startsWith("END") ){
				return true;
			}
			else if( text.startsWith("m_HoleList") ){
				m_HoleList.add( MyFileIO.readValue_XYZ( text ) );
			}
			else if( text.startsWith("m_CutHoleIndexList") ){
				MyFileIO.readValue_List(text, m_CutHoleIndexList);
			}
			else {
				throw new TgbrExeption( 99, "読み込みエラー UpbCuLineChild.read : " + text );
			}
		}
		return true;
	}
	
	/**
	 * Compares only the hole count and the x/y of each hole within 0.010. Cut indices and z are
	 * ignored.
	 */
	public boolean Equals( UpbCuLineChild target ){
		//==> サイズ違い
		if( target.m_HoleList.size() != this.m_HoleList.size() ) return false;

		for( int i=0; i<m_HoleList.size(); i++ ){
			//==> 座標の誤差 0.01 まで
			Tvec pos1 = m_HoleList.get(i);
			Tvec pos2 = target.m_HoleList.get(i);
			if( Math.abs( pos1.x() - pos2.x() ) > 0.010f ) return false;
			if( Math.abs( pos1.y() - pos2.y() ) > 0.010f ) return false;
		}
		
		return true;
	}

	
	/**
	 * Returns true if the point is within 0.775 of the single hole, or within 0.775 by
	 * GetDistancePoint2Line of any consecutive pair. An empty row returns false.
	 */
	public boolean IsTouchedWith( Tvec target_pos ){
		//
		// 線分とヒットするか。
		//
		boolean ret = false;
		final float range = 0.775f;
		
		if( 1 == m_HoleList.size() ){
			double dist = target_pos.distance( m_HoleList.get(0) );
			if( range >= dist ){
				return true;
			}
		}
		else {
			for( int i=0; i<m_HoleList.size()-1; i++ ){
				double dist = TgbrLayerComp_Line.GetDistancePoint2Line(
						target_pos 
						, m_HoleList.get(i)
						, m_HoleList.get(i+1)
				);
				if( range >= dist ){
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Uses the same single-hole and consecutive-pair rules as IsTouchedWith, but returns the
	 * smallest distance. An empty row returns the 1000000 starting value.
	 */
	public float GetDistance( Tvec target_pos ){
		//最短距離を返す。点の場合はそのまま距離を、ラインの場合は線分との距離を計測する
		double shortest_dist = 1000000;
		double new_dist = 0;
		
		if( 1 == m_HoleList.size() ){
			new_dist = target_pos.distance( m_HoleList.get(0) );
			if( shortest_dist > new_dist ){
				shortest_dist = new_dist;
			}
		}
		else {
			for( int i=0; i<m_HoleList.size()-1; i++ ){
				new_dist = TgbrLayerComp_Line.GetDistancePoint2Line(
						target_pos 
						, m_HoleList.get(i)
						, m_HoleList.get(i+1)
				);
				if( shortest_dist > new_dist ){
					shortest_dist = new_dist; 
				}
			}
		}

		return (float) shortest_dist;
	}
	
	public float GetDistanceFromCuttedPoint( Tvec target_pos, Tvec result_point ){
		//カットされたポイントからの、距離。比較する。
		double shortest_dist = 1000000;
		double new_dist = 0;
		int s = m_CutHoleIndexList.size();
		// With no cut holes, 1000000 is returned and result_point is left unchanged.
		if( 0 < s ){
			for( int i=0; i<m_CutHoleIndexList.size(); i++ ){
				// Cut indices are used here without the range check done in draw_cut_hole3D.
				// result_point moves only on a strictly smaller distance, so the first of two
				// equally close cut holes wins.
				Tvec p = m_HoleList.get( m_CutHoleIndexList.get(i) );
				new_dist = p.distance( target_pos );
				if( shortest_dist > new_dist ){
					shortest_dist = new_dist;
					result_point.set( p );
				}
			}
		}
		
		return (float) shortest_dist;
	}
	

}
