/*
 * Models one wire between two board points, held as three values: a covered flag, a color, and the
 * two endpoints. Alongside these sit one line shape and one aperture holding the endpoints, and
 * the wire methods require exactly one of each. ReCreateShapeADlist builds both in one pass,
 * including after migrating older data. Interactively, SetPoint_1 keeps the first point in the
 * aperture and SetPoint_2 checks that state and adds the second. 3D drawing reads the values,
 * while GetWire2Points and the color getter read the shape. IsConnectedWith compares two wires by
 * geometry, falling back to shared ids.
 */
package melritra.oji.UPB_Editor;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wire layer whose geometry comes only from its two endpoint values; rotation is forced to 0 when
 * points are set interactively.
 */
public class TgbrLayerComp_Line extends TgbrLayerComp
{
  public static final String TYPE_NAME = "Line" ;
  public static final String DEF_LAY_NAME = "Line" ;
  /**
   * Alpha given to the shape's copy of the color in SetWireColor; m_LineColor keeps the caller's
   * color without it.
   */
  final private static int LINE_COLOR_ALPHA    = 180;
	final public static float WIRE_CONNECT_DISTANCE = 0.1F;
  //--------------------------------------------
  //
  //  Valueリスト
  //
  //--------------------------------------------
  private MyValue_Bool    m_IsCoveredLine = new MyValue_Bool( "m_IsCoveredLine" );
  /**
   * Color kept as a vector and converted to and from Tcolor where the shape or material needs it.
   */
  private MyValue_Vec     m_LineColor     = new MyValue_Vec ( "m_LineColor" );
  /**
   * First endpoint; set by the constructor, migration or SetPoint_2, but not by SetPoint_1, which
   * keeps the point only in the aperture.
   */
  private MyValue_Vec     m_Point1        = new MyValue_Vec ( "m_Point1" );
  private MyValue_Vec     m_Point2        = new MyValue_Vec ( "m_Point2" );


  //
  //
  private ArrayList<Integer> m_ConeDenkyokuList = new ArrayList<Integer>();
  

  public TgbrLayerComp_Line( float a_Value )
  {
    super( a_Value );
    m_LayerName = DEF_LAY_NAME ;
    ReCreate_ViewList();
  }

  /**
   * Sets all four values from the arguments; this constructor does not call ReCreateShapeADlist
   * itself.
   */
  public TgbrLayerComp_Line( float a_Value, Tvec a_Point1, Tvec a_Point2, Tcolor a_Color, boolean a_bCovered )
  {
    super( a_Value );
    m_LayerName = DEF_LAY_NAME ;
    m_IsCoveredLine.setValue( a_bCovered );
    m_LineColor.setValue( a_Color );
    m_Point1.setValue( a_Point1 );
    m_Point2.setValue( a_Point2 );
    ReCreate_ViewList();
  }

	@Override protected boolean HasURLvalue()		           {	return false;	}
	@Override protected boolean IsBuhin()		               {	return false;	}
	@Override protected boolean IsLine()				           {	return true;	}
  @Override boolean NeedDrawNameString()                 {	return true;	}
  @Override protected boolean NeedGLtranslateFor3D()	   {	return false;	}

  @Override int     GetID_Layout()                       {  return -1; }
	@Override int     GetID_AddorCreateButton()			       {  return -1; }
	@Override int     GetID_LayerName()			               {  return -1; }
	
  @Override String GetDefaultName() { return DEF_LAY_NAME; }

	/**
	 * Always returns true without inspecting any value.
	 */
	@Override public boolean Tekiseika_Parameters()
	{
		return true; 
	}
	
  /**
   * Registers the four values with the base list; m_ConeDenkyokuList is not registered.
   */
  @Override protected void ValueList_CraeteList()
  {
    //-------------------- Value List-----------------
    super.ValueList_Add( m_IsCoveredLine );
    super.ValueList_Add( m_LineColor     );
    super.ValueList_Add( m_Point1        );
    super.ValueList_Add( m_Point2        );
    //-------------------- Value List-----------------
  }

	@Override protected boolean IsCoveredLine ()
	{
		return m_IsCoveredLine.getValue();
	}
  /**
   * Always the opposite of IsCoveredLine, so for two instances of this class exactly one of the
   * four branches in IsConnectedWith matches.
   */
  @Override protected boolean IsNonCoveredLine()
  {
    return !m_IsCoveredLine.getValue();
  }
  
	//  ラインの長さから表示名を作って返す。
	@Override public String GetLayerName()
	{
		Tvec distVec = new Tvec();
		distVec.minus(m_Point1.getValue(), m_Point2.getValue() );
		
		// The cast truncates toward zero. For a length of 10.0 this gives (int)8.45 + 1 = 9. A
		// length of 1.0 gives (int)(-0.55) + 1 = 1, and a zero-length line gives (int)(-1.55) + 1
		// = 0.
		return String.valueOf( (int)( distVec.length() - 1.55F ) + 1 );
	}

  @Override public Tvec Get3DPosString ( int index )
  {
    Tvec ret = new Tvec();
    ret.center(m_Point1.getValue(), m_Point2.getValue() );
    // Places the label 1.27 below the midpoint in y; the index argument is ignored.
    ret.p[ 1 ] -= 1.27F ;
    return ret;
  }



  /**
   * Component-wise min and max of the two endpoints on all three axes, with no allowance for the
   * drawn line width or the end cylinders.
   */
  @Override public void GetBoundingBox_Zettai ( Tvec out_vmin, Tvec out_vmax )
  {
    Tvec vp0 = m_Point1.getValue();
    Tvec vp1 = m_Point2.getValue();
    float x0 = vp0.x();
    float y0 = vp0.y();
    float x1 = vp1.x();
    float y1 = vp1.y();
    float Xmax = Math.max( x0, x1 );
    float Ymax = Math.max( y0, y1 );

    float Zmax = Math.max( vp0.z(), vp1.z() );
    out_vmax.set( Xmax, Ymax, Zmax );

    //  最小座標　について
    float Xmin = Math.min( x0, x1 );
    float Ymin = Math.min( y0, y1 );

    float Zmin = Math.min( vp0.z(), vp1.z() );
    out_vmin.set( Xmin, Ymin, Zmin );
  }
	
  /**
   * Draws a colored line, a thinner metal core over it, and a vertical metal cylinder at each end.
   * All are placed at a height on the side picked by PositionIsFront.
   */
  @Override protected void DrawOpenGL3D_AtOrigin( GL10 gl, ToglRenderer con )
  {
    final float LINE_Z      = 0.6F ;
    
    ToglMat Material = new ToglMat( m_LineColor.getValue(), ToglMat.MatTYpe.Matto );
    //---------------------------------
    //
    //  ラインの描画
    // 
    //---------------------------------
    float lineWidth ;
    // Covered wires use the shared covered width; bare wires get a fixed 0.9.
    if( m_IsCoveredLine.getValue() )
      lineWidth = COVERED_WIRE_WIDTH_mm ; // 被覆線は太めに描く
    else
      lineWidth = 0.9F ; 

    Tvec vp0 = m_Point1.getValue();
    Tvec vp1 = m_Point2.getValue();

    float InuZahyou = 0.0F ;
    if( false == PositionIsFront() )
    {
      // The offset clears the base height by half the width plus 0.1. A bare wire on the back gets
      // -(0.6 + 0.45 + 0.1) = -1.15, and the front case mirrors it to +1.15.
      InuZahyou = -LINE_Z - lineWidth * 0.5F - 0.1F ;
    }
    else
    {
      InuZahyou = LINE_Z + lineWidth * 0.5F + 0.1F ;
    }
    
    //ラインの表示。ちょっと短めに。
    Material.SetColorToGL( gl, false, con );
    // The colored line is pulled in by 0.775 at each end along its direction, so a 10-long wire
    // shows 8.45 of color and the metal core drawn next stays visible at both ends.
    final float LINE_SHORTEN = 1.55F * 0.5F ;
    Tvec v0 = new Tvec( vp0 );
    Tvec v1 = new Tvec( vp1 );
    Tvec vDiff = new Tvec();
    vDiff.minus( vp1, vp0 );
    vDiff.SetLength( LINE_SHORTEN );
    v0.add( vDiff );
    v1.decrese( vDiff );
    TgbrPrimitive.DrawLine3D( gl, lineWidth, v0, v1, InuZahyou, false );

    //銅細線の描画。
    //0.7mm に見えるようにする。
    final float LINE_WIDTH_METAL = WIRE_WIDTH_mm ;
    COLOR_Metal.SetColorToGL( gl, false, con );
    // The core uses the full, unshortened endpoints at the same height as the colored line.
    TgbrPrimitive.DrawLine3D( gl, LINE_WIDTH_METAL, vp0, vp1, InuZahyou, false );

    //---------------------------------
    //
    //  金属円柱の描画
    // 
    //---------------------------------
    final float kDenkyoKaisenBaseZahyou = ( InuZahyou < 0.0F ) ? LINE_Z : -LINE_Z ;
    final float KINZOKU_ENSYUU_R     = 0.7F ;
    vp0.p[ 2 ] = InuZahyou ;
    vp1.p[ 2 ] = InuZahyou ;
          
    Tvec vClinderBottom0 = new Tvec( 
      vp0.x(),
      vp0.y(),
      kDenkyoKaisenBaseZahyou );
     Tvec vClinderBottom1 = new Tvec( 
      vp1.x(),
      vp1.y(),
      kDenkyoKaisenBaseZahyou );
    // Each cylinder runs from the wire height to LINE_Z on the opposite side. For a bare front
    // wire that is from 1.15 down to -0.6, so it passes through the board plane.
    TgbrPrimitive.DrawCapedCylinder_Zaxis( 
      gl, 
      vp0, 
      vClinderBottom0, 
      KINZOKU_ENSYUU_R,
      KINZOKU_ENSYUU_R,
      true,
      true );
    TgbrPrimitive.DrawCapedCylinder_Zaxis( 
      gl, 
      vp1, 
      vClinderBottom1, 
      KINZOKU_ENSYUU_R,
      KINZOKU_ENSYUU_R,
      true,
      true );
  }

  /**
   * Adds copies of the endpoints, first point first.
   */
  @Override protected void GetPinPosListAtOrigin( ArrayList<Tvec> Out_Points )
  {
    Out_Points.add( new Tvec( m_Point1.getValue() ) );
    Out_Points.add( new Tvec( m_Point2.getValue() ) );
  }



  /** 古いバージョンのクラスから移行する。 */
  @Override public boolean CreateFromOldClass(TgbrLayerComp_VerUnder5 PclassOld)
  {
    // Migrates an older component holding exactly one line shape and a covered or bare type. Any
    // thrown error, including a failed cast of that shape, is printed and turned into false.
    try
    {
      //--------------------------------------------
      // Shape 数を確認
      if( PclassOld.GetShapeListSize() != 1 )
      {
        // Anything other than one shape is rejected before any value of this object is changed.
        throw new TgbrExeption(99, "エラー CreateFromOldClass : shape list size error" );
      }
  
      //--------------------------------------------
      // VERUNDER 5 からのデータを取得する。
      //--------------------------------------------
      super.CopyLayerInfoOnly( PclassOld );
      //---------------------------------------
      // 被覆線 or 単線
      //---------------------------------------
      if( PclassOld.GetOldType() == TgbrLayerComp_VerUnder5.IC_TYEP.COVERD_LINE )
      {
        m_IsCoveredLine.setValue( true );
      }
      else if( PclassOld.GetOldType() == TgbrLayerComp_VerUnder5.IC_TYEP.NON_COVERD_LINE )
      {
        m_IsCoveredLine.setValue( false );
      }
      else
      {
        // Any other old type is rejected. Layer info has already been copied by then, so a
        // partially migrated object remains.
        throw new TgbrExeption(99, "エラー CreateFromOldClass : 不明な部品タイプ" );
      }
      //---------------------------------------
      // 線の座標系
      //---------------------------------------
      TgbrShapeLine shap = (TgbrShapeLine)PclassOld.GetShapeListAt( 0 );
      // The endpoints come from the old shape; the old object's own position fields are not
      // consulted here.
      m_Point1.setValue( shap.Get_P0() );
      m_Point2.setValue( shap.Get_P1() );
      //---------------------------------------
      // 色情報の設定
      //---------------------------------------
      Tcolor col = shap.GetColor();
      m_LineColor.setValue( new Tvec( col ) ) ;

      // ShapeとADのListを作り直す。A wire too short to rebuild leaves both empty and is declined.
      ReCreateShapeADlist();
      
      // ReCreateShapeADlist catches its own exceptions, so the shape count is the only signal of
      // whether the rebuild succeeded.
      return m_ShapeList.size() == 1;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return false;
  }

  //-----------------------------------------------------------------------------
  //
  //
  //-----------------------------------------------------------------------------
  @Override protected void ReCreateShapeADlist()
  {
    // Builds one aperture and one line shape from the two endpoint values, then hands off to
    // ReCreateShapeADlist_End for width and color. Any exception is printed and swallowed, leaving
    // whatever the start step and the steps before the failure produced.
    try
    {
      ReCreateShapeADlist_Start();
      //-----------------------------------
      // 線として認める最短の長さ
      final float PIN_HEARAP_LEN = 1.27F ;
      //-----------------------------------
      Tvec vp0 = m_Point1.getValue() ;
      Tvec vp1 = m_Point2.getValue() ;
      
      // 長さが足りないときは作らない。
      final double Yokomitori = new Tvec(
        (vp1.p[0] -vp0.p[0])
        ,(vp1.p[1] -vp0.p[1])
        ).length() ;
      // Only the x-y distance counts; z is ignored. Endpoints (0,0) and (1,0) give 1.0 < 1.27, so
      // nothing is added and the end step is skipped.
      if( Yokomitori < PIN_HEARAP_LEN )
      {
        throw new TgbrExeption(99, "線の長さが短い過ぎる" );
      }
      ///////////////////////////////////////////////////////////
      //
      // AD の設定
      //
      ///////////////////////////////////////////////////////////
      TgbrAD_C pAD = new TgbrAD_C( WIRE_WIDTH_mm );
      // The aperture is always metal-colored; the wire color goes only to the shape in the end
      // step.
      pAD.SetColor( TgbrLayerComp.COLOR_Metal.GetColorTest() );
      m_ADlist.add( pAD );
      {
        // Both endpoints become flash points, in the same order as m_Point1 and m_Point2. This is
        // the same two-point state SetPoint_2 leaves.
        pAD.AddFlashPoint ( vp0.x(), vp0.y() );
        pAD.AddFlashPoint ( vp1.x(), vp1.y() );
      }
      //////////////////////////////////////////////
      //
      // Shape の作成
      //
      //////////////////////////////////////////////
      {
        TgbrShapeLine shap = new TgbrShapeLine( vp0.p[ 0 ], vp0.p[ 1 ], vp1.p[ 0 ], vp1.p[ 1 ] );
        m_ShapeList.add( shap );
        shap.SetDrawFusi( false );
      }
      // Runs only after both lists hold exactly one entry, which SetCoveredWireWidth and
      // SetWireColor require.
      ReCreateShapeADlist_End();
    }
    catch(Exception e)
    { e.printStackTrace(); }
  }

  /**
   * A covered wire gets its shape width set first, and a failure there stops before the color
   * step. SetWireColor then rewrites m_LineColor with the same color it read.
   */
  @Override protected void ReCreateShapeADlist_End() throws TgbrExeption
  {
    // 被覆線なら線の太さを設定する。
    if( m_IsCoveredLine.getValue() )
    {
      boolean bErr = SetCoveredWireWidth();
      if( !bErr )
      {
        throw new TgbrExeption(99, "エラー CreateFromOldClass::線の太さが設定できません。" );
      }
    }
          
    
    Tvec vec = m_LineColor.getValue();
    SetWireColor ( new Tcolor( vec ) );


  }
  
  
	
	// 線の1点目を設定する。2点目は SetPoint_2 で設定する。
	public boolean SetPoint_1( Tvec v0, boolean a_bMakinawa )
	{
		// First step of interactive creation. It clears the layer, marks it with the temporary
		// name "Point1", and starts a fresh single aperture holding only v0. It always returns
		// true.
		ClearLayer();
		m_IsCoveredLine.setValue( a_bMakinawa );

		m_Rotate    = 0.0F ;
		m_LayerName = "Point1" ;
		m_Comment   = "Point1" ;


		
		//-----------------------------------------------
    // AD に点を追加する
		{
		  this.m_ADlist.clear() ;
			TgbrAD_C pAD = new TgbrAD_C( WIRE_WIDTH_mm );
			this.m_ADlist.add( pAD );
			pAD.AddFlashPoint( v0.p[0], v0.p[1] );
		}
		//-----------------------------------------------
		return true;
	}
	/**
	 * Second step, which accepts only the exact state SetPoint_1 leaves. That state is one
	 * TgbrAD_C aperture with one flash point and no shapes. Every check runs before any field is
	 * written, so a rejected call leaves the object unchanged.
	 */
	public boolean SetPoint_2( Tvec v1, boolean a_bMakinawa )
	{
		try
		{
			if( m_ADlist.size()!= 1 )
			{
				throw new TgbrExeption( 99, "アパーチャーリストのサイズが1でありません。" );
			}
			if( !m_ADlist.get(0).ClassNameIs("TgbrAD_C") )
			{
				throw new TgbrExeption( 99, "唯一のアパーチャーリストのサイズが TgbrAD_C でありません。" );
			}
			if( m_ADlist.get(0).GetNumPoints() != 1 )
			{
				throw new TgbrExeption( 99, "唯一のアパーチャーのフラッシュ点数が1でありません。" );
			}
			if( m_ShapeList.size() != 0 )
			{
				throw new TgbrExeption( 99, "Shapeリスト数が0でありません。" );
			}
			//------------------
			TgbrAD_C pADC = (TgbrAD_C)m_ADlist.get(0);
			Tvec vTmp = pADC.GetPointAt( 0 );
			double Yokomitori = new Tvec(
				(v1.p[0] -vTmp.p[0])
				,(v1.p[1] -vTmp.p[1])
				).length() ;
			// Same 1.27 minimum x-y length as ReCreateShapeADlist, measured from the stored first
			// point.
			if( Yokomitori < 1.27F )
			{
				throw new TgbrExeption( 99, "線の長さが短い過ぎる" );
			}
			//------------------


			m_Rotate    = 0.0F ;
			m_LayerName = DEF_LAY_NAME ;
			m_Comment   = DEF_LAY_NAME;
			m_IsCoveredLine .setValue( a_bMakinawa );

			// The first endpoint is recovered from the aperture, since SetPoint_1 did not store it
			// in m_Point1.
			m_Point1.setValue( vTmp );
			m_Point2.setValue( v1 );

			{
				// The aperture now has two flash points. Unlike ReCreateShapeADlist, no covered
				// width or wire color is applied to the new shape here.
				pADC.AddFlashPoint( v1.p[0], v1.p[1] );
			}

			
			
			// Shape 追加
			{
				TgbrShapeLine shap = new TgbrShapeLine( vTmp.p[ 0 ], vTmp.p[ 1 ], v1.p[ 0 ], v1.p[ 1 ] );
				m_ShapeList.add( shap );
			}
			return true;
		}
		catch( TgbrExeption e )
		{
			e.printStackTrace();
		}
		return false ;
	}




  //---------------------------------------------------------------------------
  //  
  //  Wire系関数
  //
  //---------------------------------------------------------------------------
  public boolean SetWireColor ( Tcolor a_Colo )
  {
    // Requires exactly one shape and one aperture. On failure it prints, returns false and leaves
    // m_LineColor unchanged.
    try
    {
      if( m_ShapeList.size() != 1 || m_ADlist.size() != 1 )
      {
        throw new TgbrExeption(99, "SetWireColor Error" );
      }
      // The aperture is reset to metal whatever color is passed.
      m_ADlist.get( 0 ).SetColor( COLOR_Metal.GetColorTest() );

      final Tcolor temp = new Tcolor(a_Colo);
      // Only the shape's copy gets alpha 180; the argument itself is not altered.
      temp.SetA( LINE_COLOR_ALPHA );
      m_ShapeList.get( 0 ).SetColor( temp );
      
      //
      // 基準となる　LINEの色を配線作るときのカラー用に覚えておく
      Tvec vLineColor = new Tvec(a_Colo);
      m_LineColor.setValue( vLineColor );
      
      return true;
    }
    catch( TgbrExeption e )
    {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * Returns a copy of the shape's color, which carries alpha 180 when set through SetWireColor. If
   * the lists are not one each, it returns red (255,0,0) after printing.
   */
  public Tcolor GetWireColor()
  {
    try
    {
      if( m_ShapeList.size() != 1 || m_ADlist.size() != 1 )
      {
        throw new TgbrExeption(99, "GetWireColor ERROR" );
      }
      return new Tcolor( m_ShapeList.get( 0 ).GetColor() );
    }
    catch( TgbrExeption e )
    {
      e.printStackTrace();
    }
    
    return new Tcolor(255,0,0);
  }

  //-------------------
  //
  // 配線用の関数
  //
  //-------------------
  public Tvec [] GetWire2Points() throws TgbrExeption
  {
    // Endpoints are read from the shape, not from m_Point1/m_Point2, and returned as copies.
    // Unlike the color methods, it throws to the caller instead of returning a fallback.
    if( m_ShapeList.size() != 1 || m_ADlist.size() != 1 )
    {
      throw new TgbrExeption(99, "GetWire2Points ERROR" );
    }
    TgbrShapeLine pshap = (TgbrShapeLine)m_ShapeList.get( 0 );
    return new Tvec [] {
      new Tvec( pshap.Get_P0() )
      ,new Tvec( pshap.Get_P1() )
    };
  }
  /**
   * Only the shape's width changes; the aperture keeps WIRE_WIDTH_mm.
   */
  public boolean SetCoveredWireWidth()
  {
    try
    {
      if( m_ShapeList.size() != 1 || m_ADlist.size() != 1 )
      {
        throw new TgbrExeption(99, "SetCoveredWireWidth ERROR" );
      }
      m_ShapeList.get( 0 ).SetWidth( COVERED_WIRE_WIDTH_mm );
      return true;
    }
    catch( TgbrExeption e )
    {
      e.printStackTrace();
    }
    return false;
  }

  //---------------------------------------------------------------------------
  //  
  //  接続判定
  //
  //---------------------------------------------------------------------------
  public ArrayList<Integer> GetConnectedDenkyokuList()
  {
    // Returns the list itself, not a copy, so changes by the caller affect this wire's connection
    // checks.
    return m_ConeDenkyokuList ;
  }
  /**
   * True on the first id found in both lists, compared with Integer.equals; an empty list on
   * either side gives false.
   */
  public boolean HasConnectedDenkyokuWith( ArrayList<Integer> a_list )
  {
    int iNum = m_ConeDenkyokuList.size();
    for( int i = 0 ; i< iNum ; i++ )
    {
      Integer iId = m_ConeDenkyokuList.get( i );
      if( a_list.contains( iId ) )
      {
        return true ;
      }
    }
    return false ;
  }


  /**
   * Connection rules by wire kinds. Two covered wires must have an endpoint pair within 0.1. A
   * covered and a bare wire connect when a covered endpoint lies within 0.35 of the bare segment.
   * Two bare wires connect when they cross or when any endpoint is within 0.7 of the other
   * segment. If none holds, shared ids decide.
   */
  public boolean IsConnectedWith(TgbrLayerComp_Line a_WiteTarget, TgbrLayer_UPB pParentUPB )
  {
    boolean bOK = false;

    try
    {

      // If either wire lacks exactly one shape and one aperture, this throws, is caught below, and
      // the result is false.
      Tvec [] vThis = GetWire2Points();
      Tvec [] vWite = a_WiteTarget.GetWire2Points();
      
      //---------------------------------------
      // 被覆線同士の交点確認
      //---------------------------------------
      if( this.IsCoveredLine() && a_WiteTarget.IsCoveredLine() )
      {
        int nResult = 0 ;
        Tvec vDistNN = new Tvec() ;
        Tvec vDistNF = new Tvec() ;
        Tvec vDistFN = new Tvec() ;
        Tvec vDistFF = new Tvec() ;
        vDistNN.minus( vThis[0], vWite[0] );
        vDistNF.minus( vThis[0], vWite[1] );
        vDistFN.minus( vThis[1], vWite[0] );
        vDistFF.minus( vThis[1], vWite[1] );
        // All four endpoint pairings are tried, so direction does not matter: a wire ending at
        // (5,5) meets one starting at (5.05,5).
        final double kDistanceLen = 0.1F ;
        if( vDistNN.length() < kDistanceLen
            || vDistNF.length() < kDistanceLen 
            || vDistFN.length() < kDistanceLen
            || vDistFF.length() < kDistanceLen
            )
        {
          nResult = 1 ;
        }
        
        
        
              
        if( nResult == 1 )
        {
          bOK = true ;
        }
      }
      //---------------------------------------
      // 直線 vs 被覆線
      //---------------------------------------
      // vThis が被覆線、相手が直線
      else if( m_IsCoveredLine.getValue() && a_WiteTarget.IsNonCoveredLine() )
      {
        int nResult = 0 ;
        {
          final double kDistanceWidth = 0.35F ;
          // Only the covered wire's endpoints are measured against the bare segment, not the
          // reverse. The bare wire may pass through a covered end at (3,0.3) when its segment is
          // (0,0)-(10,0).
          double distP0 = GetDistancePoint2Line( vThis[ 0 ] , vWite[ 0 ] , vWite[ 1 ]);
          if( distP0 <= kDistanceWidth )
          {
            nResult = 1 ;
          }
          else
          {
            double distP1 = GetDistancePoint2Line( vThis[ 1 ] , vWite[ 0 ] , vWite[ 1 ]);
            if( distP1 <= kDistanceWidth )
            {
              nResult = 1 ;
            }
          }
        }
        if( nResult == 1 )
        {
          bOK = true ;
        }
      }
      // vThis が直線、相手が被覆線
      else if( !m_IsCoveredLine.getValue() && a_WiteTarget.IsCoveredLine() )
      {
        int nResult = 0 ;
        {
          final double kDistanceWidth = 0.35F ;
          // Mirror of the previous case, with the roles swapped so the covered target's endpoints
          // are measured against this bare segment.
          double distP0 = GetDistancePoint2Line( 
              vWite[ 0 ]  // << ターゲットの点
              , vThis[ 0 ] 
              , vThis[ 1 ]);
          if( distP0 <= kDistanceWidth )
          {
            nResult = 1 ;
          }
          else
          {
            double distP1 = GetDistancePoint2Line( 
                vWite[ 1 ]  // << ターゲットの点
                ,vThis[ 0 ] 
                ,vThis[ 1 ]);
            if( distP1 <= kDistanceWidth )
            {
              nResult = 1 ;
            }
          }
        }
        if( nResult == 1 )
        {
          bOK = true ;
        }
      }
      // 直線同士
      else if( !m_IsCoveredLine.getValue() && a_WiteTarget.IsNonCoveredLine() )
      {
        // Crossing is tested first; touching or collinear segments fail IsClosed and fall to the
        // distance checks below.
        if( IsClosed(
            vThis[0]
            , vThis[1]
            , vWite[0]
            , vWite[1]
            ) )
        {
          bOK = true ;
        }
        else
        {
          // 交差していなければ、端点と相手の線との距離で判定する
          final double kDistanceWidth = 0.7F;
          int nResult = 0 ;
          {
            double distP0 = GetDistancePoint2Line( vThis[ 0 ] , vWite[ 0 ] , vWite[ 1 ]);
            if( distP0 <= kDistanceWidth )
            {
              nResult = 1 ;
            }
            else
            {
              double distP1 = GetDistancePoint2Line( vThis[ 1 ] , vWite[ 0 ] , vWite[ 1 ]);
              if( distP1 <= kDistanceWidth )
              {
                nResult = 1 ;
              }
              else
              {
                // Both directions are checked so that a T-junction is found whichever wire's end
                // touches the other's middle.
                double distWite0 = 
                    GetDistancePoint2Line( vWite[ 0 ] , vThis[ 0 ] , vThis[ 1 ]);
                if( distWite0 <= kDistanceWidth )
                {
                  nResult = 1 ;
                }
                else
                {
                  double distWite1 = GetDistancePoint2Line( vWite[ 1 ] , vThis[ 0 ] , vThis[ 1 ]);
                  if( distWite1 <= kDistanceWidth )
                  {
                    nResult = 1 ;
                  }
                }
              }
            }
          }

          if( nResult == 1 )
          {
            bOK = true ;
          }
        }
      }
      else
      {
        throw new TgbrExeption(99, "交点判定に線以外が指定されました。" );
      }
      
      // Geometry failed, so the wires still count as connected when their id lists share any
      // entry.
      if( !bOK )
      {
        if( HasConnectedDenkyokuWith( a_WiteTarget.GetConnectedDenkyokuList() ) )
        {
          bOK = true ;
        }
      }
      
      
    }
    catch( TgbrExeption e )
    {
      e.printStackTrace();
    }
    return bOK ;

  }






  /**
   * Draws a cross with arms of 5.0 each way around the single pending flash point, only while the
   * aperture holds exactly one point. That is between SetPoint_1 and SetPoint_2.
   */
  public void Draw1stPointAccent_2D( GL10 gl, ToglRenderer a_CON )
  {
      try
      {
        if( m_ADlist.size() != 1 )
          return ;
        if( m_ADlist.get( 0 ).GetFlushPointSize() != 1 )
          return;
        Tvec vDraw =  m_ADlist.get( 0 ).GetFlushPointAt(0);

        COL_WIRE_ADDING.SetColorToGL( gl, false, a_CON );
        final float LINE_W = 5.0F ;
        Tvec v0 ;
        Tvec v1 ;

        v0 = new Tvec();
        v1 = new Tvec();
        v0.set( vDraw.x() - LINE_W, vDraw.y() );
        v1.set( vDraw.x() + LINE_W, vDraw.y() );
        // Each arm is drawn twice, at +UPB_ACCENT_LAND_Z and at -UPB_ACCENT_LAND_Z, with the last
        // flag differing between the two calls.
        TgbrPrimitive.DrawLine( gl, WIDTH_WIRE_ADDING , v0, v1, UPB_ACCENT_LAND_Z, false );
        TgbrPrimitive.DrawLine( gl, WIDTH_WIRE_ADDING , v0, v1, -UPB_ACCENT_LAND_Z, true );

        v0 = new Tvec();
        v1 = new Tvec();
        v0.set( vDraw.x(), vDraw.y() - LINE_W );
        v1.set( vDraw.x(), vDraw.y() + LINE_W );
        TgbrPrimitive.DrawLine( gl, WIDTH_WIRE_ADDING , v0, v1, UPB_ACCENT_LAND_Z, false  );
        TgbrPrimitive.DrawLine( gl, WIDTH_WIRE_ADDING , v0, v1, -UPB_ACCENT_LAND_Z, true  );

      }
      catch(Exception e )
      {
        e.printStackTrace();
      }
  }
  
  
  //---------------------------------------------------------------------------
  //  
  //  Static public function
  //
  //---------------------------------------------------------------------------
  /**
	 * 線分と点の距離
	 */
	public static double GetDistancePoint2Line( Tvec v0, Tvec w0, Tvec w1 )
	{
    // Distance from v0 to segment w0-w1, found by projecting v0 onto the segment and clamping to
    // the ends. For v0=(5,3), w0=(0,0), w1=(10,0), t = 50/100 = 0.5, the foot is (5,0) and d is 3.
    // For v0=(-2,0), t = -0.2 and the result is the distance to w0, which is 2.
    double t, d ;
    Tvec vA_T = new Tvec() ;
    Tvec vLine = new Tvec() ;
    vA_T.minus( v0, w0 );
    vLine.minus( w1, w0 );
    final double nrm = vLine.length() ;
    
    // A segment shorter than 1e-5 is treated as the point w0, avoiding division by a near-zero
    // squared length.
    if( nrm < 1e-5 )
    {
      return vA_T.length() ;
    }
    else
    {
      // vA_T と vLine の内積を、線の長さの2乗で割る
      final double es_u = vA_T.Naiseki2D( vLine );
      final double den_l = ( nrm * nrm );
      
      // t is the fraction along the segment of v0's projection; 0 is w0 and 1 is w1.
      t = es_u / den_l ;
      if( t <= 0.0 )
      {
        d = vA_T.length();
      }
      else if( 1.0 <= t )
      {
        Tvec v = new Tvec( 
            w1.p[ 0 ]- v0.p[ 0 ]
            ,w1.p[ 1 ]- v0.p[ 1 ]
            ,w1.p[ 2 ]- v0.p[ 2 ]
        );
        d = v.length();
      }
      else
      {
        final float ft = (float) t ;
        Tvec v = new Tvec( vLine.p[ 0 ] * ft , vLine.p[ 1 ] * ft );
        v.add( w0 );
        Tvec v2 = new Tvec( 
            v.p[ 0 ]- v0.p[ 0 ]
            ,v.p[ 1 ]- v0.p[ 1 ]
            ,v.p[ 2 ]- v0.p[ 2 ]
        );
        d = v2.length() ;
      }
      return d ;
    }
	}
	
	
	
	 // 線分 p1-p2 と p3-p4 が交差しているか
	 public static boolean IsClosed( Tvec p1, Tvec p2, Tvec p3, Tvec p4 )
	 {
    // Each segment's endpoints must lie strictly on opposite sides of the other segment's line.
    // For (0,0)-(2,2) against (0,2)-(2,0), both products are -16, so the result is true. A zero
    // product, as for touching or collinear segments, returns false.
    float s, t;
    s = (p1.p[0] - p2.p[0]) * (p3.p[1] - p1.p[1])
        + (p1.p[1] - p2.p[1]) * (p1.p[0] - p3.p[0]);
    t = (p1.p[0] - p2.p[0]) * (p4.p[1] - p1.p[1])
        + (p1.p[1] - p2.p[1]) * (p1.p[0] - p4.p[0]);
    if ((s * t) >= 0)
    {
      return false;
    }

    s = (p3.p[0] - p4.p[0]) * (p1.p[1] - p3.p[1])
        + (p3.p[1] - p4.p[1]) * (p3.p[0] - p1.p[0]);
    t = (p3.p[0] - p4.p[0]) * (p2.p[1] - p3.p[1])
        + (p3.p[1] - p4.p[1]) * (p3.p[0] - p2.p[0]);
    if ((s * t) >= 0)
    {
      return false;
    }

    return true;
   }
	
	
   /**
    * Type key "Line", identical to the default layer name.
    */
   @Override String GetTypeName ()
   {
     return TYPE_NAME ;
   }

}
