package app.util;

/**
 * Implements utility methods for matching strings to wildcard matching patterns.
 */
public final class WildcardMatcher
{
    /* The Wildcard characters for each level of indirection */
    private char singleWildcard = '?';
    private char anyWildcard    = '*';
    private char escapeChar     = '\\';
    
    private boolean caseSensitive = true;
    
    /* Instance Values for methods */
    private boolean escaped    = false;
    /**
     * Set by nextToken and read by matches, so one instance cannot be used from several threads at
     * once.
     */
    private int escapeSkips    = 0;
    boolean leadingWildcard    = false;
    
    /**
     * Constructor.
     */
    public WildcardMatcher() {
    }
    
    /**
     * Set the wildcard characters.
     * 
     * @param singleWC       The new single character wildcard.
     * @param anyWC          The new multiple character wildcard.
     */
    public void setWildcards(char singleWC, char anyWC) {
      this.singleWildcard = singleWC;
      this.anyWildcard    = anyWC;
    }
    
    /**
     * Set the escape character
     * @param escape     The new escape character.
     */
    public void setEscapeChar(char escape) {
      escapeChar = escape; 
    }
    
    /**
     * @return the current single character wildcard.
     */
    public char getSingleWildcard() {
        return singleWildcard;
    }
    
    /**
     * @return the current multiple character wildcard.
     */
    public char getAnyWildcard() {
        return anyWildcard;
    }
    
    /**
     * @return the current escape character.
     */
    public char getEscapeChar() { 
        return escapeChar; 
    }
    
    public void setCaseSensitive(boolean state) {
        caseSensitive = state;
    }
    
    public boolean isCaseSensitive() {
        return caseSensitive;
    }
    
    /**
     * Returns true if the data string matches the matching pattern
     * provided by the second argument.
     */
    public boolean matches(String dataString, String matchPattern) {

        if (matchPattern == null) {
            return false;
        }
        
        // Reset instance values used during processing
        leadingWildcard = false;
        escaped         = false;
        
        // Case insensitive matching?
        if (!caseSensitive) {
            matchPattern = matchPattern.toLowerCase();
            dataString   = dataString.toLowerCase();
        }
        
        int skip        = 0;
        
        do {
            String token = nextToken(matchPattern);
            
            // The escape characters take up pattern text beyond the token's own length, so they
            // are skipped as well.
            matchPattern = matchPattern.substring(token.length() + escapeSkips);
            if(token.length() > 0 && isWildcard(token.charAt(0)) && escapeSkips == 0) {
                
                // Lone wildcard
                skip = wildcardLength(token.charAt(0));
                
                if (isSingleWildcard(token.charAt(0))) {
                    dataString = dataString.substring(1);
                }
                if(matchPattern.length() == 0) {
                    return dataString.length() <= skip || leadingWildcard == true;
                }
                
            } else {
                int idx = dataString.indexOf(token);
                if(idx < 0) {
                    /* Pattern dropped out of the string or did't match */
                    return false;
                } else {
                    // A literal found further along than the preceding wildcard allows means no
                    // match, unless a leading-wildcard case applies.
                    if (idx > skip && leadingWildcard == false) {
                        return false;
                    } else {
                        dataString      = dataString.substring(idx + token.length());
                        leadingWildcard = false;
                    }
                }   
            }
        } while(matchPattern.length() != 0);
        
        // Any data left over after a literal ending the pattern means no match.
        return dataString.length() == 0;
    }
    
    /*
     * Get the parts of the matching pattern up to the next wildcard
     * characters not processed by previous escapes.
     *
     * @param matchPattern layer to search
     * @return String the next token (can be empty)
     */
    private String nextToken(String matchPattern) {
          
        String token = "";

        escapeSkips = 0;
        if ("".equals(matchPattern)) {
            return token;
        }
        
        if (isWildcard(matchPattern.charAt(0))) {
            // Wildcard up front
            if ((matchPattern.length() > 1) &&
                (!isSingleWildcard(matchPattern.charAt(0)) && 
                 isSingleWildcard(matchPattern.charAt(1))))
            {
                /*
                 *  Wildcard followed by at least 1 single wildcard:
                 *  this means that there should be no leading match.
                 */
                leadingWildcard = true;
            }
            
            return matchPattern.substring(0, 1);
        }
      
        for(int i = 0; 
            i < matchPattern.length() && 
            !isUnescapedWildcard(matchPattern.charAt(i), escaped); ++i) 
        {
            // A doubled escape character gives one literal escape character; a single one escapes
            // the next wildcard.
            if (matchPattern.charAt(i) == escapeChar) {
                escaped = !escaped;
              
                if(!escaped) {
                    token += matchPattern.charAt(i);
                }
                ++escapeSkips;
            } else if (isWildcard(matchPattern.charAt(i))) {
                escaped  = false; 
                token   += matchPattern.charAt(i);
            } else {
                token += matchPattern.charAt(i);
            }
        }
     
        return token;
    }
     
    /*
     * Determine whether the character passed in the first parameter
     * is an unescaped wildcard.
     * 
     * @param in             char to check
     * @param alreadyEscaped whether the character is escaped
     * @return boolean  true if the character is an unescaped wildcard
     */
    private boolean isUnescapedWildcard(char in, boolean alreadyEscaped) {
        return ((!alreadyEscaped) && (isWildcard(in)));
    }
     
    /*
     * Determine whether the passed character is the single character
     * wildcard.
     *
     * @param checkChar     Character to be checked.
     * @return boolean      True if it was a singleWildcard.
     */
    private boolean isSingleWildcard(char checkChar) {
      return (checkChar == singleWildcard);
    }
    
    /**
     *  Determine whether the passed character is a wildcard.
     *  
     *  @param checkChar     Character to be checked.
     *  @return boolean      True if it is a wildcard.
     */
    private boolean isWildcard(char checkChar) {
        return (checkChar == anyWildcard || checkChar == singleWildcard);    
    }
    
    private int wildcardLength(char wChar) {
        if (wChar == anyWildcard) {
            // Unbounded for '*'; used as the largest number of characters a wildcard may skip.
            return Integer.MAX_VALUE;
        } 
      
        return 0;    
    }
    
    /*
     * Matches a String against a pattern string which may contain
     * wildcards (* and ?).
     */
    public static boolean matchWildcard(String s, String wildcardString, boolean asco) {
    	if(s == null || s.length()<1) {
    		return false;
    	}
        if(wildcardString == null || wildcardString.length()<1) {
        	// Any string matches.
            return true;
        }
    	WildcardMatcher m = new WildcardMatcher();
    	return matchWithOptions(m, s, wildcardString, asco);
    }
    
    /*
     * Matches with the given matcher. A leading '!' negates the result;
     * a pattern without '*' is matched as a substring.
     */
    public static boolean matchWithOptions(WildcardMatcher m, String s, String wildcardString, boolean asco) {
    	if(s == null || s.length()<1) {
    		return false;
    	}
        if(wildcardString == null || wildcardString.length()<1) {
        	// Any string matches.
            return true;
        }
        
        if(m==null) {
        	// Any string matches.
        	return true;
        }
        
        boolean neg = wildcardString.charAt(0)=='!';
        if(neg) {
        	wildcardString = wildcardString.substring(1);
        }
        
        if(wildcardString == null || wildcardString.length()<1) {
        	// Any string matches.
            return true;
        }
        
    	// A pattern without '*' is wrapped as "*text*", so it matches as a substring.
    	if(!StringUtil.contains2(wildcardString, "*")) {
    		StringBuilder sb = new StringBuilder();
    		sb.append("*");
    		sb.append(wildcardString);
    		sb.append("*");
    		wildcardString = sb.toString();
    	}

        m.setCaseSensitive(!asco);
    	
    	boolean retValue = true;
    	
    	try {
    		retValue = m.matches(s,wildcardString);
    	} catch(RuntimeException ex) {
    		System.out.println("ERR_163951119668.catched_WildcardMatch: "+ex);
    		retValue = false;
    	}
    	
        return neg ? !retValue : retValue;
    }
    
}
