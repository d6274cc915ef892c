package lanvomex.server.com;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.CollectionUtils;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * <p/>
 * Holds the common variables for an audit (often referred to as 'com' variables in Dars).
 */
public class Com implements Cloneable
{
	private int bdeptend = 0;
	private int bgnindx = 0;
	private int cmprbgn = 0;
	private int cmprend = 15;
	private String arrowtext = "-->";
	private String catlyttxt = "CATALOG YEAR: ";
	private String conflchr = ">C";
	private char adjallc = ' ';
	private char adjdown = ' ';
	private char adjustflg = '2';
	private char adjustzero = 'N';
	private char aestrflg = 'E';
	private char allowsplit = ' ';
	private char altcflg = ' ';
	private String alttext = ">>MATCHED AS:";
	private char anyc = '*';
	private String anyCString = "*";
	private char arthometa = ' ';
	private char assignc2 = ' ';
	private char assignm = ' ';
	private char backout = ' ';
	private String biname = "";
	private String binstcd = "";
	private String binstid = "";
	private char blankc = '#';
	private char botctl = ' ';
	private char bsyscond = ' ';
	private String byttaken = "";
	private char calcflg = ' ';
	private String calcgrp = "";
	private char cassysc = ' ';

	// Catalog Year Term
	private String catlyt;

	/**
	 * 29 slots. setCc1 to setCc28 fill indexes 1 to 28, so none of them writes index 0, and every
	 * slot not set stays null.
	 */
	private String[] cc = new String[29];
	/**
	 * Same layout as cc: setCcovr1 to setCcovr28 fill indexes 1 to 28.
	 */
	private String[] ccovr = new String[29];
	private String cdlook = "";
	private String chead = "";
	private char chgbest2 = ' ';
	private char addstu = ' ';
	private char cktitle = ' ';
	private String clients = "";
	private String cmess = "        ALL REQUIREMENTS LISTED BELOW HAVE BEEN COMPLETED      ";
	private char cncflg = ' ';
	private char cncsep = ' ';
	private char col = ' ';
	private char combinetr0 = ' ';

	/**
	 * The complete state. Once it holds 'U', setComplete leaves it unchanged; only
	 * setOverrideComplete can change it then.
	 */
	private char complete = ' ';

	private String conddupl = "";
	private String initialConds = "";
	private String condsr = "";
	private String condsysr = "";
	private String condtb = "";
	private String condtbx = "";

	private String course = "";
	private String coursestext = "COURSES";
	private String coursetext = "COURSE";
	private String crlink = "";
	private String crlinstcd = "";
	private char crlstrflg = 'S';

	private String dprog = "";

	private String instcd = "";

    /** INSTITUTION ID */
	private String instid = "";

    /** QUALIFIED INSTITUTION */
	private String instidq = "";

    /** Up to 4 text lines. */
	private List<String> ltext = Arrays.asList(new String[4]);

	private String blk = "";
	private char wifread = ' ';
	private ConditionCodeSet sysCondSet = new ConditionCodeSet();
	private ConditionCodeSet retainConds = new ConditionCodeSet();

	/**
	 * Fixed-size list of 10 nulls: set works, but add and remove throw
	 * UnsupportedOperationException.
	 */
	List<String> acatlyt = Arrays.asList(new String[10]);

	private List<Marker> markers = new ArrayList<Marker>();

    private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();
    private lanvomex.apis.common.logger.Logger reqLogger = new DefaultLoggerImpl();

    private CatalogYearTerm catlytAsYt;

	private char fmtrtitle = ' ';

	/**
	 * @return String containing the values of all the Com class data members.
	 */
	public String dump()
	{
		String indent = StringUtils.rightPad("", 22);
		StringBuilder sb = new StringBuilder();

		sb.append( "Dump of Com fields: " ).append( DarsStringUtils.LINE_SEPARATOR );

		// The wrapper reports every readable getter, including getClass and derived ones such as
		// getStudentKeyString and getBlankCString, so the dump lists properties rather than
		// fields.
		BeanWrapper wrapper = new BeanWrapperImpl(this);
		for( PropertyDescriptor descriptor : wrapper.getPropertyDescriptors() )
        {
            String fieldName = StringUtils.upperCase(descriptor.getName());
            // DprogPK properties are not dumped.
			if (descriptor == null || descriptor.getReadMethod() == null || descriptor.getReadMethod().getReturnType() == DprogPK.class)
			{
				// Write-only properties such as coursestex have no read method and are left out.
				continue;
			}

			try
			{
				String fieldValue = "";
				// The three casts are tried in turn. For an array of any other component type,
				// fieldValue stays empty.
				if (descriptor.getReadMethod().getReturnType().isArray())
                {
                    // Try String[], then int[], then char[].
                    try {
    					String[] tmparray = (String[])descriptor.getReadMethod().invoke(this);
    					// first stays false until one element is written, so the separator goes
    					// before every element except the first: an array holding "A" and null
    					// prints "A, null".
    					boolean first = false;
    					for (String s : tmparray) {
    						if (first)
    							fieldValue += ", ";
    						fieldValue += s;
    						first = true;
    					}
                    } catch (ClassCastException cce) {
                        try {
                            int[] tmparray = (int[])descriptor.getReadMethod().invoke(this);
    	                    boolean first = false;
                            for (int s : tmparray) {
    							if (first)
    								fieldValue += ", ";
    							fieldValue += s;
    							first = true;
    						}
                        } catch (ClassCastException cce2) {
                            try {
                                char[] tmparray = (char[])descriptor.getReadMethod().invoke(this);
        	                    boolean first = false;
                                for (char s : tmparray) {
            							if (first)
            								fieldValue += ", ";
            							fieldValue += s;
            							first = true;
            						}
                            } catch (ClassCastException cce3) {
                                // nothing to do here - just skip it.
                            }
                        }
                    }
    				// The line is written even when no cast matched, and then shows an empty
    				// value. Names longer than 15 characters are not cut, so their "=" shifts
    				// right.
    				sb.append(indent + StringUtils.rightPad(fieldName, 15) + " = " + fieldValue);
    				sb.append(System.getProperty("line.separator"));
				}
				else
				{
					// A null property value prints as "null".
					sb.append(indent + StringUtils.rightPad(fieldName, 15) + " = " + descriptor.getReadMethod().invoke(this));
					sb.append(System.getProperty("line.separator"));
				}
			}
			catch (IllegalArgumentException e)
			{
				// A getter that fails prints its stack trace and its line is left out; the loop
				// goes on with the next property.
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

    public void dumpAuditRequestVars()
    {
        if( logger.isInfoEnabled() )
        {
            logger.debug("");
            logger.debug("Com variables set from audit request: ");
            logger.debug("                     Field: stuid       Value: " + getStuid());
            logger.debug("                     Field: evalrun     Value: " + getEvalrun());
            logger.debug("                     Field: test        Value: " + getTest());
            logger.debug("                     Field: noreport    Value: " + getNoreport());
            logger.debug("                     Field: pntreq      Value: " + getPntreq());
            logger.debug("                     Field: listall     Value: " + getListall());
            logger.debug("                     Field: dprog       Value: " + getDprog());
            logger.debug("                     Field: dpmask      Value: " + getDpmask());
            logger.debug("                     Field: catlyt      Value: " + getCatlyt());
            logger.debug("                     Field: sinstid     Value: " + getSinstid());
            logger.debug("                     Field: sinstcd     Value: " + getSinstcd());
            logger.debug("                     Field: soprid      Value: " + getSoprid());
            logger.debug("                     Field: revart      Value: " + getRevart());
            logger.debug("                     Field: binstid     Value: " + getBinstid());
            logger.debug("                     Field: binstcd     Value: " + getBinstcd());
            logger.debug("                     Field: byttaken    Value: " + getByttaken());
            logger.debug("                     Field: wifread     Value: " + wifread);
        }
    }

    public void dumpMarkers()
    {
        if( reqLogger.isDebugEnabled() )
        {
            reqLogger.debug( "Markers:");
            // CollectionUtils.isEmpty is true for null as well as empty, so a null markers list
            // logs "empty" instead of throwing.
            if (!CollectionUtils.isEmpty(markers))
            {
                for (Marker m : markers)
                {
                    reqLogger.debug("     " + m.toString());
                }
            }
            else
            {
                reqLogger.debug("     empty");
            }
        }

    }
    // ----------------------------------------------------------------------
    // Dumps the variables set from student data
    // ----------------------------------------------------------------------
    public void dumpStudentVars()
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug("");
            logger.debug("Com variables set from student data:");
            logger.debug("                     Field: stumastno   Value: " + getStuMastNo());
            logger.debug("                     Field: tct         Value: " + getTct());
            logger.debug("                     Field: nodflt      Value: " + getNodflt());
            logger.debug("                     Field: Ltext");
            for(String s : ltext)
            {
                // Unset ltext entries print as "null" and do not throw.
                logger.debug("                            " + s);
            }
            logger.debug("                     Field: dprog       Value: " + getDprog());
            logger.debug("                     Field: catlyt      Value: " + getCatlyt());
            logger.debug("                     Field: acatlyt");

            // A null element in markers makes m.toString() throw. The error is logged and the
            // remaining marker lines are skipped.
            try {
                int counter = 0;
                for(String cyt : acatlyt)
                {
					// counter also rises for null entries, so each printed number is the entry's
					// one-based position: if only the third entry is set, the single line reads
					// "3: " followed by its value.
					counter++;
					if (cyt != null)
					{
						logger.debug("       "+counter+": " +cyt);
					}
                }
                logger.debug("                     Field: markers");
                for(Marker m : markers)
                {
                    logger.debug("                            " + m.toString());
                }
            } catch (NullPointerException e) {
                logger.error(e.toString());
            }
        }
    }

    public String getStudentKeyString() {
        return getInstidq() + ", " + getInstid() + ", " + getStuid();
    }

    public DprogPK getDprogKey()
	{
		DprogPK dprogPk = new DprogPK();
		dprogPk.setInstidq(instidq);
		dprogPk.setInstid(instid);
		dprogPk.setInstcd(instcd);
		dprogPk.setDprog(dprog);
		// catlyt has no initial value, so setCatlyt must have been called with a non-null value
		// before this, or the toString call throws NullPointerException.
		dprogPk.setDpfyt(catlyt.toString());
		return dprogPk;
	}

    public char getAddstu()
    {
        return addstu;
    }

    public void setAddstu(char addstu)
    {
        this.addstu = addstu;
    }

    public char getAdjallc()
    {
        return adjallc;
    }

    public void setAdjallc(char adjallc)
    {
        this.adjallc = adjallc;
    }

    public char getAdjdown()
    {
        return adjdown;
    }

    public void setAdjdown(char adjdown)
    {
        this.adjdown = adjdown;
    }

    public char getAdjustflg()
    {
        return adjustflg;
    }

    public void setAdjustflg(char adjustflg)
    {
        this.adjustflg = adjustflg;
    }

    public char getAdjustzero()
    {
        return adjustzero;
    }

    public void setAdjustzero(char adjustzero)
    {
        this.adjustzero = adjustzero;
    }

    public char getAestrflg()
    {
        return aestrflg;
    }

    public void setAestrflg(char aestrflg)
    {
        this.aestrflg = aestrflg;
    }

    public char getAllowsplit()
    {
        return allowsplit;
    }

    public void setAllowsplit(char allowsplit)
    {
        this.allowsplit = allowsplit;
    }

    public char getAltcflg()
    {
        return altcflg;
    }

    public void setAltcflg(char altcflg)
    {
        this.altcflg = altcflg;
    }

    public String getAlttext()
    {
        return alttext;
    }

    public void setAlttext(String alttext)
    {
        this.alttext = alttext;
    }

    public char getAnyc()
    {
        return anyc;
    }

    public void setAnyc(char anyc)
    {
        this.anyc = anyc;
        // anyCString is cached and refreshed only here, so anyc must change only through this
        // setter to keep the two equal.
        anyCString = String.valueOf(anyc);
    }

    public String getAnycString()
    {
        return anyCString;
    }

    public String getArrowtext()
    {
        return arrowtext;
    }

    public void setArrowtext(String arrowtext)
    {
        this.arrowtext = arrowtext;
    }

    public char getArthometa()
    {
        return arthometa;
    }

    public void setArthometa(char arthometa)
    {
        this.arthometa = arthometa;
    }

    public char getAssignc2()
    {
        return assignc2;
    }

    public void setAssignc2(char assignc2)
    {
        this.assignc2 = assignc2;
    }

    public char getAssignm()
    {
        return assignm;
    }

    public void setAssignm(char assignm)
    {
        this.assignm = assignm;
    }

    public char getBackout()
    {
        return backout;
    }

    public void setBackout(char backout)
    {
        this.backout = backout;
    }

    public int getBdeptend()
    {
        return bdeptend;
    }

    public void setBdeptend(int bdeptend)
    {
        this.bdeptend = bdeptend;
    }

    public int getBgnindx()
    {
        return bgnindx;
    }

    public void setBgnindx(int bgnindx)
    {
        this.bgnindx = bgnindx;
    }

    public String getBiname()
    {
        return biname;
    }

    public void setBiname(String biname)
    {
        this.biname = biname;
    }

    public String getBinstcd()
    {
        return binstcd;
    }

    public void setBinstcd(String binstcd)
    {
        this.binstcd = binstcd;
    }

    public String getBinstid()
    {
        return binstid;
    }

    public void setBinstid(String binstid)
    {
        this.binstid = binstid;
    }

    public char getBlankc()
    {
        return blankc;
    }

    public void setBlankc(char blankc)
    {
        this.blankc = blankc;
    }

    /**
     * Built on each call, unlike the cached string for anyc, so it always matches the current
     * blankc.
     */
    public String getBlankCString()
    {
        return String.valueOf(this.blankc);
    }

    public String getBlk()
    {
        return blk;
    }

    public void setBlk(String blk)
    {
        this.blk = blk;
    }

    public char getBotctl()
    {
        return botctl;
    }

    public void setBotctl(char botctl)
    {
        this.botctl = botctl;
    }

    public char getBsyscond()
    {
        return bsyscond;
    }

    public void setBsyscond(char bsyscond)
    {
        this.bsyscond = bsyscond;
    }

    public String getByttaken()
    {
        return byttaken;
    }

    public void setByttaken(String byttaken)
    {
        this.byttaken = byttaken;
    }

    public char getCalcflg()
    {
        return calcflg;
    }

    public void setCalcflg(char calcflg)
    {
        this.calcflg = calcflg;
    }

    public String getCalcgrp()
    {
        return calcgrp;
    }

    public void setCalcgrp(String calcgrp)
    {
        this.calcgrp = calcgrp;
    }

    public char getCassysc()
    {
        return cassysc;
    }

    public void setCassysc(char cassysc)
    {
        this.cassysc = cassysc;
    }

    public String getCatlyt()
    {
        return catlyt;
    }

    public void setCatlyt(String catlyt)
    {
        this.catlyt = catlyt;
        // A null catlyt is stored as null, but the year-term is built from the empty string, so
        // getCatlytAsYt is non-null after any call here and null only before the first one. The
        // two stay in step only when catlyt changes through this setter.
        this.catlytAsYt = new CatalogYearTerm(StringUtils.defaultString(catlyt));
    }

    public CatalogYearTerm getCatlytAsYt()
    {
        return catlytAsYt;
    }

    public String getCatlyttxt()
    {
        return catlyttxt;
    }

    public void setCatlyttxt(String catlyttxt)
    {
        this.catlyttxt = catlyttxt;
    }

    public char getFmtrtitle()
    {
        return fmtrtitle;
    }

    public void setFmtrtitle(char fmtrtitle)
    {
       this.fmtrtitle = fmtrtitle;
    }

    /**
     * Returns the array itself, not a copy, so writes into it change this object's cc.
     */
    public String[] getCc() {
        return cc;
    }

    /**
     * A position outside 0 to 28 throws ArrayIndexOutOfBoundsException, and a slot that was never
     * set returns null.
     */
    public String getCc(int ccpos)
    {
        return cc[ccpos];
    }

    public void setCc1(String cc)
    {
        this.cc[1] = cc;
    }

    public void setCc2(String cc)
    {
        this.cc[2] = cc;
    }

    public void setCc3(String cc)
    {
        this.cc[3] = cc;
    }

    public void setCc4(String cc)
    {
        this.cc[4] = cc;
    }

    public void setCc5(String cc)
    {
        this.cc[5] = cc;
    }

    public void setCc6(String cc)
    {
        this.cc[6] = cc;
    }

    public void setCc7(String cc)
    {
        this.cc[7] = cc;
    }

    public void setCc8(String cc)
    {
        this.cc[8] = cc;
    }

    public void setCc9(String cc)
    {
        this.cc[9] = cc;
    }

    public void setCc10(String cc)
    {
        this.cc[10] = cc;
    }

    public void setCc11(String cc)
    {
        this.cc[11] = cc;
    }

    public void setCc12(String cc)
    {
        this.cc[12] = cc;
    }

    public void setCc13(String cc)
    {
        this.cc[13] = cc;
    }

    public void setCc14(String cc)
    {
        this.cc[14] = cc;
    }

    public void setCc15(String cc)
    {
        this.cc[15] = cc;
    }

    public void setCc16(String cc)
    {
        this.cc[16] = cc;
    }

    public void setCc17(String cc)
    {
        this.cc[17] = cc;
    }

    public void setCc18(String cc)
    {
        this.cc[18] = cc;
    }

    public void setCc19(String cc)
    {
        this.cc[19] = cc;
    }

    public void setCc20(String cc)
    {
        this.cc[20] = cc;
    }

    public void setCc21(String cc)
    {
        this.cc[21] = cc;
    }

    public void setCc22(String cc)
    {
        this.cc[22] = cc;
    }

    public void setCc23(String cc)
    {
        this.cc[23] = cc;
    }

    public void setCc24(String cc)
    {
        this.cc[24] = cc;
    }

    public void setCc25(String cc)
    {
        this.cc[25] = cc;
    }

    public void setCc26(String cc)
    {
        this.cc[26] = cc;
    }

    public void setCc27(String cc)
    {
        this.cc[27] = cc;
    }

    public void setCc28(String cc)
    {
        this.cc[28] = cc;
    }

	/**
	 * Returns the array itself, not a copy, so writes into it change this object's ccovr.
	 */
	public String[] getCcovr() {
		return ccovr;
	}

	public String getCcovr(int ccovrpos)
	{
		return ccovr[ccovrpos];
	}

	public void setCcovr1(String cc)
	{
		this.ccovr[1] = cc;
	}

	public void setCcovr2(String cc)
	{
		this.ccovr[2] = cc;
	}

	public void setCcovr3(String cc)
	{
		this.ccovr[3] = cc;
	}

	public void setCcovr4(String cc)
	{
		this.ccovr[4] = cc;
	}

	public void setCcovr5(String cc)
	{
		this.ccovr[5] = cc;
	}

	public void setCcovr6(String cc)
	{
		this.ccovr[6] = cc;
	}

	public void setCcovr7(String cc)
	{
		this.ccovr[7] = cc;
	}

	public void setCcovr8(String cc)
	{
		this.ccovr[8] = cc;
	}

	public void setCcovr9(String cc)
	{
		this.ccovr[9] = cc;
	}

	public void setCcovr10(String cc)
	{
		this.ccovr[10] = cc;
	}

	public void setCcovr11(String cc)
	{
		this.ccovr[11] = cc;
	}

	public void setCcovr12(String cc)
	{
		this.ccovr[12] = cc;
	}

	public void setCcovr13(String cc)
	{
		this.ccovr[13] = cc;
	}

	public void setCcovr14(String cc)
	{
		this.ccovr[14] = cc;
	}

	public void setCcovr15(String cc)
	{
		this.ccovr[15] = cc;
	}

	public void setCcovr16(String cc)
	{
		this.ccovr[16] = cc;
	}

	public void setCcovr17(String cc)
	{
		this.ccovr[17] = cc;
	}

	public void setCcovr18(String cc)
	{
		this.ccovr[18] = cc;
	}

	public void setCcovr19(String cc)
	{
		this.ccovr[19] = cc;
	}

	public void setCcovr20(String cc)
	{
		this.ccovr[20] = cc;
	}

	public void setCcovr21(String cc)
	{
		this.ccovr[21] = cc;
	}

	public void setCcovr22(String cc)
	{
		this.ccovr[22] = cc;
	}

	public void setCcovr23(String cc)
	{
		this.ccovr[23] = cc;
	}

	public void setCcovr24(String cc)
	{
		this.ccovr[24] = cc;
	}

	public void setCcovr25(String cc)
	{
		this.ccovr[25] = cc;
	}

	public void setCcovr26(String cc)
	{
		this.ccovr[26] = cc;
	}

	public void setCcovr27(String cc)
	{
		this.ccovr[27] = cc;
	}

	public void setCcovr28(String cc)
	{
		this.ccovr[28] = cc;
	}


    public String getCdlook()
    {
        return cdlook;
    }

    public void setCdlook(String cdlook)
    {
        this.cdlook = cdlook;
    }

    public String getChead()
    {
        return chead;
    }

    public void setChead(String chead)
    {
        this.chead = chead;
    }

    public char getChgbest2()
    {
        return chgbest2;
    }

    public void setChgbest2(char chgbest2)
    {
        this.chgbest2 = chgbest2;
    }

    public char getCktitle()
    {
        return cktitle;
    }

    public void setCktitle(char cktitle)
    {
        this.cktitle = cktitle;
    }

    public String getClients()
    {
        return clients;
    }

    public void setClients(String clients)
    {
        this.clients = clients;
    }

    public String getCmess()
    {
        return cmess;
    }

    public void setCmess(String cmess)
    {
        this.cmess = cmess;
    }

    public int getCmprbgn()
    {
        return cmprbgn;
    }

    /**
     * Stores a positive begin position one lower, turning a one-based position into a zero-based
     * index: 5 is stored as 4. Zero and negative values are stored as given, so 0 and 1 both end
     * up as 0. setCmprend has no such shift, so the default pair 0 and 15 spans fifteen characters
     * when read as inclusive start and exclusive end.
     */
    public void setCmprbgn(int cmprbgn)
    {
        if( cmprbgn > 0 )
        {
            this.cmprbgn = cmprbgn - 1;
        }
        else
        {
            this.cmprbgn = cmprbgn;
        }
    }

    public int getCmprend()
    {
        return cmprend;
    }

    public void setCmprend(int cmprend)
    {
        this.cmprend = cmprend;
    }

    public char getCncflg()
    {
        return cncflg;
    }

    public void setCncflg(char cncflg)
    {
        this.cncflg = cncflg;
    }

    public char getCncsep()
    {
        return cncsep;
    }

    public void setCncsep(char cncsep)
    {
        this.cncsep = cncsep;
    }

    public char getCol()
    {
        return col;
    }

    public void setCol(char col)
    {
        this.col = col;
    }

    public char getCombinetr0()
    {
        return combinetr0;
    }

    public void setCombinetr0(char combinetr0)
    {
        this.combinetr0 = combinetr0;
    }

    public char getComplete()
    {
        return complete;
    }

    /**
     * Sets the new complete state, unless the current state is 'U'.
     */
    public void setComplete(char param)
    {
        if(this.complete != 'U')
        {
            this.complete = param;
        }
    }

    /**
     * Sets the complete state even when the current state is 'U'.
     */
    public void setOverrideComplete(char param)
    {
        this.complete = param;
    }

    public String getConddupl()
    {
        return conddupl;
    }

    public void setConddupl(String conddupl)
    {
        this.conddupl = conddupl;
    }

	/**
	 * @return the current values of the system condition set
	 */
	public String getConds()
	{
		return sysCondSet.getValuesSet();
	}

    public String getInitialConds() {
        return initialConds;
    }

	/**
	 * Rebuilds the system condition set from condtb and the given values and keeps the values
	 * as the initial conds.
	 */
	public void setConds(String param)
	{
		// The set is built from condtb as it stands at this call, so setCondtb must run first. A
		// later setCondtb does not rebuild the set. Whatever the set held before is replaced.
		sysCondSet = new ConditionCodeSet(condtb, param);
        // initialConds keeps the argument as passed, while getConds reads from the rebuilt set.
        initialConds = param;
	}

	public String getCondsr()
	{
		return condsr;
	}

    /*
     * @return the system conditions that are to be retained
     */
    public ConditionCodeSet getRetainConds() {
        // Returns the live set, so changes made by callers stay in this Com.
        return retainConds;
    }

	public void setCondsr(String param)
	{
		condsr = param;
	}

	public String getCondsysr()
	{
		return condsysr;
	}

	public void setCondsysr(String param)
	{
		condsysr = param;
	}

	public String getCondtb()
	{
		return condtb;
	}

	public String getCondtb(int i)
	{
		// Returns the single character at i as a String. An i at or past the end gives the empty
		// string instead of throwing, and a null condtb gives null.
		return StringUtils.substring(condtb, i, i+1);
	}


	public void setCondtb(String param)
	{
		condtb = param;
	}

	public String getCondtbx()
	{
		return condtbx;
	}

	public void setCondtbx(String param)
	{
		condtbx = param;
	}

	/**
	 * get the conflict prefix string
	 */
	public String getConflchr()
	{
		return conflchr;
	}

	/**
	 * set the conflict prefix string
	 */
	public void setConflchr(String param)
	{
		conflchr = param;
	}

	public String getCourse()
	{
		return course;
	}

	public void setCourse(String param)
	{
		course = param;
	}

	public String getCoursestext()
	{
		return coursestext;
	}

	public void setCoursestext(String param)
	{
		coursestext = param;
	}

	/**
	 * alternate setter name for coursestext
	 */
	public void setCoursestex(String param)
	{
		// Writes the same field as setCoursestext, so the two setters have the same effect.
		coursestext = param;
	}

	public String getCoursetext()
	{
		return coursetext;
	}

	public void setCoursetext(String param)
	{
		coursetext = param;
	}

	public String getCrlink()
	{
		return crlink;
	}

	public void setCrlink(String param)
	{
		crlink = param;
	}

	public String getCrlinstcd()
	{
		return crlinstcd;
	}

	public void setCrlinstcd(String param)
	{
		crlinstcd = param;
	}

	public char getCrlstrflg()
	{
		return crlstrflg;
	}

}
