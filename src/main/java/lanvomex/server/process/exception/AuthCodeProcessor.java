/*
 * Decides whether a requirement's two authorization codes accept the code on a program element or
 * student exception. The public overloads log the comparison and skip checking when it is
 * disabled, then hand off to a package-level matcher. That matcher applies the configured
 * blank-code mode and compares characters with a wildcard.
 */
package lanvomex.server.process.exception;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.program.ProgramElement;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.student.StudentException;
import lanvomex.server.util.DarsStringUtils;

public class AuthCodeProcessor
{

	/**
	 * Elements that do not ask for an authorization check match every requirement.
	 */
	public static boolean authCodeMatch(Requirement req, ProgramElement element, Com com)
	{
		com.getReqLogger().trace( "AuthCodeMatch  Req: " + req.dumpKey() + "   Marker: " + element );

		if( ! element.isCheckAuthCode() )
			return true;

		return authCodeMatch( req.getAuthCode1(), req.getAuthCode2(), element.getAuthCode(),
				com );
	}

	public static boolean authCodeMatch(Requirement req, StudentException exc, Com com)
	{
		com.getReqLogger().trace( "AuthCodeMatch  Req: " + req.dumpKey() + "   Exc: " + exc );

		return authCodeMatch( req.getAuthCode1(), req.getAuthCode2(), exc.getAuthCode(),
				com );
	}


	/**
	 * When authorization codes are off, every pair matches; otherwise the spaces mode and wildcard
	 * character come from the same Com.
	 */
	public static boolean authCodeMatch(String authCode1, String authCode2, String applyCode,
			Com com)
	{
		com.getLogger().trace( "AuthCodeMatch  AuthCode1: " + authCode1 + "   AuthCode2: " +
				authCode2 + " |   ApplyCode: " + applyCode + " | " + com.isUseAuthCodes() );

		if( com.isUseAuthCodes() )
			return authCodeMatch( authCode1, authCode2, applyCode, com.getAuthSpaces(), com.getAnyc() );

		return true;
	}

	static boolean authCodeMatch(String authCode1, String authCode2, String applyCode,
			char authSpaces, char anyc)
	{
		// In mode 'S', a blank apply code matches only a requirement with no codes, and a filled
		// one never matches it; other modes accept a blank on either side.
		if( authSpaces == 'S' )
		{
			if( StringUtils.isBlank( applyCode ) )
				return StringUtils.isBlank( authCode1 ) && StringUtils.isBlank( authCode2 );

			if( StringUtils.isBlank( authCode1 ) && StringUtils.isBlank( authCode2 ) )
				return false;
		}
		else
		{
			if( StringUtils.isBlank( applyCode ) ||
					(StringUtils.isBlank( authCode1 ) && StringUtils.isBlank( authCode2 ) ) )
				return true;
		}

		// A match on either non-blank code is enough, and blank codes are never compared.
		boolean isEquiv = false;
		if( StringUtils.isNotBlank( authCode1 ) )
			isEquiv  = isEquivalent( authCode1, applyCode, anyc );

		if( StringUtils.isNotBlank( authCode2 ) )
			isEquiv = isEquiv || isEquivalent( authCode2, applyCode, anyc );

		return isEquiv;
	}

	/**
	 * Are the two strings equivalent
	 */
	static boolean isEquivalent(String authCode, String applyCode, char anyc)
	{
		// Wildcards become spaces so the loop skips them. With '*', auth "A*C" matches "AXC" but
		// not "AB", which is padded to "AB " and fails on 'C'.
		String authCodeLocal = DarsStringUtils.rtrim( StringUtils.replaceChars(authCode,  anyc, ' '));
		String applyCodeLocal = StringUtils.rightPad( applyCode, authCode.length() );

		for( int i = 0; i < authCodeLocal.length(); i++ )
		{
			if( authCodeLocal.charAt( i ) != ' ')
			{
				// A wildcard in the apply code accepts any authorization character at that
				// position.
				if( applyCodeLocal.charAt( i ) != anyc )
				{
					if( authCodeLocal.charAt( i ) != applyCodeLocal.charAt( i ))
						return false;
					}
					
			}
		}

		return true;
	}
}
