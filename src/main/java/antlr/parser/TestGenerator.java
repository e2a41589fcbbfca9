/*
 * Walks the tree form of a method specification, type-checks its conditions against a SymbolTable
 * and turns each FUNCTION node under the root into a FuncTest carrying precondition and
 * postcondition strings. verify is the entry point: it stores the imports, the static imports and
 * the symbol table, resolves the class under test and then runs program, which builds the operator
 * maps and calls function once per FUNCTION child. function reads the signature, creates a
 * FuncTest and sends each PRE and POST expression through expression, which dispatches to unary,
 * binary, member, factor, ifStatement, iffStatement, forall and exists; these return condition
 * text plus a SpecType and append top-level conditions to the list they are handed. The postCond
 * flag and the oldIds set are shared by these rules while one function is read, and every problem
 * found is written to a PersistentLogger that getErrorMessages and getWarningMessages read back.
 */
package antlr.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import message.PersistentLogger;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.RewriteEmptyStreamException;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

import symbol.table.generator.SymbolTable;

import testing.aquisition.structure.IfStatement;
import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.FuncTest;
import testing.generation.Parameter;

import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecByte;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecFloat;
import type.parse.data.SpecInteger;
import type.parse.data.SpecLong;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;
import type.parse.data.SpecShort;
import type.parse.special.SpecException;
import type.parse.special.SpecNull;
import type.parse.special.SpecVoid;

/**
 * Tree walker over a node stream: rules consume nodes with match, enter a node's children after
 * DOWN and leave them at UP, and choose alternatives by peeking with input.LA. Results build up in
 * funcTests and in the logger, so one instance carries state from one verify call into the next.
 */
public class TestGenerator extends TreeParser {
    /**
     * Token names indexed by token type, passed to getErrorMessage so reports show names instead
     * of numbers. A name's position must equal its constant's value, e.g. index 4 holds "ABSTRACT"
     * and ABSTRACT is 4, so adding a token means shifting this array and the constants together.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTRACT", "AND", "ANNOTATION", "ARGS", "ARGTYPES", "ARRAY", "ASSIGN", "BITWISEAND", "BITWISEOR", "BLOCK", "BOOL", "BYTE", "CARET", "CHAR", "CHARACTER", "COLON", "COMMA", "DECL", "DECLLIST", "DECLS", "DIVIDE", "DOLLARSIGN", "DOT", "DOUB", "DOUBLE", "ELSE", "EQ", "ESCAPE", "EXCEPT", "EXISTS", "End", "FALSE", "FIELDS", "FLOAT", "FLOT", "FORALL", "FUN", "FUNCS", "FUNCTION", "GE", "GT", "ID", "IF", "IFF", "IGNORE", "IMPORT", "INLINECOMMMENT", "INT", "INTEGER", "INVOKE", "LBRACE", "LBRACKET", "LE", "LONG", "LONGDECL", "LPAREN", "LT", "MINUS", "MOD", "NE", "NEG", "NEW", "NOT", "NULL", "NUMBERSIGN", "OBJ", "OR", "PARAMS", "PLUS", "POST", "PRE", "PRECOND", "PRIME", "PRIVATE", "PROGRAM", "PROTECTED", "PUBLIC", "QUESTION", "QUOTE", "RBRACE", "RBRACKET", "RETTYPE", "RETURN", "RPAREN", "SEMI", "SHORT", "STATIC", "STMTS", "STRING", "Start", "THROWS", "TIMES", "TRUE", "TYPE", "TYPES", "UNDERSCORE", "VOID", "WS"
    };
    public static final int EOF=-1;
    /**
     * Token type codes compared against input.LA(1) and passed to match. They must agree with the
     * codes carried by the tree fed to this walker and with the positions in tokenNames.
     */
    public static final int ABSTRACT=4;
    public static final int AND=5;
    public static final int ANNOTATION=6;
    public static final int ARGS=7;
    public static final int ARGTYPES=8;
    public static final int ARRAY=9;
    public static final int ASSIGN=10;
    public static final int BITWISEAND=11;
    public static final int BITWISEOR=12;
    public static final int BLOCK=13;
    public static final int BOOL=14;
    public static final int BYTE=15;
    public static final int CARET=16;
    public static final int CHAR=17;
    public static final int CHARACTER=18;
    public static final int COLON=19;
    public static final int COMMA=20;
    public static final int DECL=21;
    public static final int DECLLIST=22;
    public static final int DECLS=23;
    public static final int DIVIDE=24;
    public static final int DOLLARSIGN=25;
    public static final int DOT=26;
    public static final int DOUB=27;
    public static final int DOUBLE=28;
    public static final int ELSE=29;
    public static final int EQ=30;
    public static final int ESCAPE=31;
    public static final int EXCEPT=32;
    public static final int EXISTS=33;
    public static final int End=34;
    public static final int FALSE=35;
    public static final int FIELDS=36;
    public static final int FLOAT=37;
    public static final int FLOT=38;
    public static final int FORALL=39;
    public static final int FUN=40;
    public static final int FUNCS=41;
    public static final int FUNCTION=42;
    /**
     * Several lookahead tests use ranges rather than single codes, e.g. LA >= GE && LA <= IFF
     * spans 43 to 47 and so admits GE, GT, ID, IF and IFF; renumbering these constants silently
     * changes which tokens such ranges accept.
     */
    public static final int GE=43;
    public static final int GT=44;
    public static final int ID=45;
    public static final int IF=46;
    public static final int IFF=47;
    public static final int IGNORE=48;
    public static final int IMPORT=49;
    public static final int INLINECOMMMENT=50;
    public static final int INT=51;
    public static final int INTEGER=52;
    public static final int INVOKE=53;
    public static final int LBRACE=54;
    public static final int LBRACKET=55;
    public static final int LE=56;
    public static final int LONG=57;
    public static final int LONGDECL=58;
    public static final int LPAREN=59;
    public static final int LT=60;
    public static final int MINUS=61;
    public static final int MOD=62;
    public static final int NE=63;
    public static final int NEG=64;
    public static final int NEW=65;
    public static final int NOT=66;
    public static final int NULL=67;
    public static final int NUMBERSIGN=68;
    public static final int OBJ=69;
    public static final int OR=70;
    public static final int PARAMS=71;
    public static final int PLUS=72;
    public static final int POST=73;
    public static final int PRE=74;
    public static final int PRECOND=75;
    public static final int PRIME=76;
    public static final int PRIVATE=77;
    public static final int PROGRAM=78;
    public static final int PROTECTED=79;
    public static final int PUBLIC=80;
    public static final int QUESTION=81;
    public static final int QUOTE=82;
    public static final int RBRACE=83;
    public static final int RBRACKET=84;
    public static final int RETTYPE=85;
    public static final int RETURN=86;
    public static final int RPAREN=87;
    public static final int SEMI=88;
    public static final int SHORT=89;
    public static final int STATIC=90;
    public static final int STMTS=91;
    public static final int STRING=92;
    public static final int Start=93;
    public static final int THROWS=94;
    public static final int TIMES=95;
    public static final int TRUE=96;
    public static final int TYPE=97;
    public static final int TYPES=98;
    public static final int UNDERSCORE=99;
    public static final int VOID=100;
    public static final int WS=101;

    // Return type produced by each operator
    Map<String, Class<? extends SpecType>> operatorReturnTypeMap;

    // Operand class expected by each operator
    Map<String, Class<?>> expectedTypeRepresentedClassMap;

    /**
     * Reports no delegate recognizers; every rule this walker uses is a method of this class.
     */
    public TreeParser[] getDelegates() {
        return new TreeParser[] {
        };
    }

    /**
     * Starts with a fresh RecognizerSharedState, which holds the follow-set stack, the
     * error-recovery flag and the syntax error count that every rule reads and updates.
     */
    public TestGenerator(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }
    /**
     * Lets the caller supply the shared state, so a caller holding it can read state.syntaxErrors
     * after verify has run.
     */
    public TestGenerator(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Exposes tokenNames to the runtime; the handlers in this class pass TestGenerator.tokenNames
     * directly.
     */
    @Override
    public String[] getTokenNames() { return TestGenerator.tokenNames; }
    /**
     * Grammar file name reported by the runtime for this recognizer.
     */
    @Override
    public String getGrammarFileName() { return "src/main/java/antlr/parser/TestGenerator.g"; }


    	// Returned funcTests
    	List<FuncTest> funcTests = new ArrayList<>();
    	
    	// The imports that existed at the original file
    	Collection<String> imports;
    	
    	// The static imports that existed at the original file
    	Collection<String> staticImports;
    	
    	String pos = "";
    	
    	// The symbol table generated for the instrumented file
    	SymbolTable validator;
    	
    	// The name of the object which tests are to be generated for
    	String objectName;
    	
    	// The path where the object to generate tests for is located
    	String packagePath;
    	
    	// The object
    	SpecObject object;
    	
    	// Indicates if the currently parsing condition is a post-condition
    	boolean postCond;
    	
    	// Ids used in post conditions.
    	Set<String> oldIds = new HashSet<>();
    	
    	/**
    	 * Assigned in verify rather than at construction, so getWarningMessages and
    	 * getErrorMessages depend on verify having run first; a later verify call replaces it and
    	 * the getters then read the new logger.
    	 */
    	PersistentLogger logger;

    /**
     * Result of unary: cond is the rebuilt prefix text, such as "!(x > 0)", and type is the
     * operand's type passed through unchanged.
     */
    public static class unary_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    };

    /**
     * Result of expression; cond starts as "" and type as null, and an alternative that fails
     * before assigning them returns these defaults to the caller.
     */
    public static class expression_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type = null;
    };

    /**
     * Result of factor: cond is the literal's own token text and type a new SpecType matching the
     * literal kind.
     */
    public static class factor_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type ;
    };

    /**
     * Result of member, copied straight from whichever of invocation, identifier, array or obj was
     * chosen.
     */
    public static class member_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
    };

    /**
     * member reads line and characterPosition from here to place its "Invalid id" message at the
     * ID token.
     */
    public static class identifier_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
        public int line; // these variables used to show better error messages
        public int characterPosition;
    };

    /**
     * member reads line and characterPosition from here for its "Invalid obj" message.
     */
    public static class obj_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
        public int line; // these variables used to show better error messages
        public int characterPosition;
    };

    /**
     * Result of array: cond is "name[index]" and type the element type the symbol table reports.
     */
    public static class array_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type;
    };

    /**
     * Result of binary; type stays null when an operand without a type skips the checks and the
     * operator is not mapped to SpecBoolean.
     */
    public static class binary_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    };

    /**
     * cond is the comma-separated argument text and classes holds one represented class per
     * argument, in argument order; invocation hands classes to validator.getFunctionType to select
     * the method.
     */
    public static class arguments_return extends TreeRuleReturnScope {
        public String cond = "";
        public List<Class<?>> classes = new ArrayList<>();
    };

    /**
     * Result of invocation: cond is "name(args)" and type the method's result type, or null when
     * the method is not found.
     */
    public static class invocation_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    };

    /**
     * Path of field names collected by fields, in the order the DOT ID pairs appear.
     */
    public static class fields_return extends TreeRuleReturnScope {
        public List<String> fieldIds = new ArrayList<>();
        public SpecType type = null;
    };

    /**
     * Result of iffStatement; its type is set to boolean once both sides are walked.
     */
    public static class iffStatement_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    };

    /**
     * Result of ifStatement: cond is the rebuilt "if(...)" text and type boolean.
     */
    public static class ifStatement_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    };

    /**
     * Result of exists: cond is the "exists_" placeholder naming the quantifier registered in the
     * scope.
     */
    public static class exists_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type;
    };


    /**
     * Entry point for one class: fullClassName names both the logger's file and the class looked
     * up in the symbol table. Nothing is parsed when that class cannot be resolved; otherwise
     * program walks the whole tree and the resulting FuncTests are added to funcTests for
     * getFuncTests.
     */
    public final void verify(String fullClassName, Collection<String> imports, Collection<String> staticImports, SymbolTable validator, String packagePath) throws RecognitionException {

    			this.imports = imports;
    			this.staticImports = staticImports;
    			this.validator = validator;
    			
    			// A new logger on each call, tied to a File built from the class name, so messages
    			// from an earlier verify are no longer reachable through the getters.
    			logger = new PersistentLogger(getClass(), new File(fullClassName));
    			
    			objectName = fullClassName;
    			
    			// Canonicalises packagePath and then cuts off its last name component, keeping the
    			// trailing separator: "/a/b/pkg" becomes "/a/b/". If either step throws, whatever
    			// value packagePath holds at that point is kept.
    			File file = new File(packagePath);
    			try {
    				packagePath = file.getCanonicalPath();
    				// lastIndexOf finds the last occurrence of the final name inside the whole
    				// string, which for a canonical path is the final component itself.
    				packagePath = packagePath.substring(0, packagePath.lastIndexOf(file.getName()));
    			} catch (Exception e) {
    				// do nothing.
    			}
    			
    			// Stored for type() and generic(), which resolve OBJ class names relative to this
    			// directory.
    			this.packagePath = packagePath;
    			
    			// Resolves the class under test through the imports; the SpecObject found becomes
    			// the starting type for the first member of every dotted reference read by
    			// expression.
    			SpecType type = this.validator.getType(imports, this.objectName);
    			
    			// The early return leaves funcTests untouched and only this warning in the logger,
    			// so callers see an empty result for a class with no compiled form.
    			if (type == null) {
    				logger.warn("No .class file found for: " + fullClassName + ", so the file was skipped");
    				return;
    			} else {
    				// Kept as the root type that expression hands to member for the first segment
    				// of each chain.
    				object = (SpecObject) type;
    			}
        
        try {
            {
            // pushFollow records where parsing may resume after an error, and the state._fsp--
            // after the call pops it again. The same push, call, pop pattern surrounds the rule
            // calls below, except binary's two operand calls and the two map initialisers.
            pushFollow(FOLLOW_program_in_verify65);
            program();

            state._fsp--;


            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			// Shared by every rule with a try block: a RecognitionException is reported once
    			// per recovery episode, with the runtime wording rewritten to "found:" and
    			// "expecting:" and a 1-based column, then recover skips input; while errorRecovery
    			// is set, later errors are neither counted nor logged. For a rewrite on an empty
    			// stream only the text before the word "rule" is logged, with newlines removed.
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return ;
    }



    /**
     * Builds both operator maps before any expression is walked, since binary looks operators up
     * in them; they are rebuilt on each call. The root must be a PROGRAM node whose children are
     * read only as a run of FUNCTION nodes.
     */
    public final void program() throws RecognitionException {
        try {
            {
            initializeOperatorExpectedTypeMap();
            initializeExpectedTypeRepresentedClassMap();
            match(input,PROGRAM,FOLLOW_PROGRAM_in_program95);

            // A childless PROGRAM node has no DOWN, so a tree holding no functions is accepted and
            // produces no FuncTests.
            if ( input.LA(1)==DOWN ) {
                match(input, DOWN, null);
                loop1:
                do {
                    int alt1=2;
                    int LA1_0 = input.LA(1);

                    // The loop continues while the next node is FUNCTION and exits on anything
                    // else; the UP that must follow then fails with a RecognitionException if a
                    // different node sits there.
                    if ( (LA1_0==FUNCTION) ) {
                        alt1=1;
                    }


                    switch (alt1) {
                	case 1 :
                	    {
                	    pushFollow(FOLLOW_function_in_program97);
                	    function();

                	    state._fsp--;

                	    }
                	    break;

                	default :
                	    break loop1;
                    }
                } while (true);


                match(input, UP, null);
            }

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return ;
    }


    /**
     * Result type of each operator, read at the end of binary: the four arithmetic operators map
     * to SpecNumber and so keep the operand-derived type, while comparisons, the logical
     * operators, IF and IFF map to SpecBoolean and get the symbol table's type for that class
     * instead.
     */
    public final void initializeOperatorExpectedTypeMap() throws RecognitionException {

            				operatorReturnTypeMap = new HashMap<>();
            				operatorReturnTypeMap.put("+", SpecNumber.class);
            				operatorReturnTypeMap.put("-", SpecNumber.class);
            				operatorReturnTypeMap.put("*", SpecNumber.class);
            				operatorReturnTypeMap.put("/", SpecNumber.class);
            				operatorReturnTypeMap.put(">", SpecBoolean.class);
            				operatorReturnTypeMap.put("<", SpecBoolean.class);
            				operatorReturnTypeMap.put(">=", SpecBoolean.class);
            				operatorReturnTypeMap.put("<=", SpecBoolean.class);
            				operatorReturnTypeMap.put("==", SpecBoolean.class);
            				operatorReturnTypeMap.put("!=", SpecBoolean.class);
            				operatorReturnTypeMap.put("&&", SpecBoolean.class);
            				operatorReturnTypeMap.put("||", SpecBoolean.class);
            				operatorReturnTypeMap.put("IF", SpecBoolean.class);
            				operatorReturnTypeMap.put("IFF", SpecBoolean.class);
    }


    /**
     * Operand class each operator demands, read by binary. "==" and "!=" have no entry, so for
     * them binary only checks that the two sides are compatible with each other; "<" requires
     * Number operands and "&&" Boolean ones.
     */
    public final void initializeExpectedTypeRepresentedClassMap() throws RecognitionException {

            				expectedTypeRepresentedClassMap = new HashMap<>();
            				expectedTypeRepresentedClassMap.put("+", Number.class);
            				expectedTypeRepresentedClassMap.put("-", Number.class);
            				expectedTypeRepresentedClassMap.put("*", Number.class);
            				expectedTypeRepresentedClassMap.put("/", Number.class);
            				expectedTypeRepresentedClassMap.put(">", Number.class);
            				expectedTypeRepresentedClassMap.put("<", Number.class);
            				expectedTypeRepresentedClassMap.put(">=", Number.class);
            				expectedTypeRepresentedClassMap.put("<=", Number.class);
            				expectedTypeRepresentedClassMap.put("&&", Boolean.class);
            				expectedTypeRepresentedClassMap.put("||", Boolean.class);
            				expectedTypeRepresentedClassMap.put("IF", Boolean.class);
            				expectedTypeRepresentedClassMap.put("IFF", Boolean.class);
    }



    /**
     * Reads one FUNCTION subtree in the fixed order optional ID, return type, ARGTYPES, then any
     * number of PRE nodes followed by any number of POST nodes; a PRE placed after a POST makes
     * the closing UP fail. Builds and registers one FuncTest for the subtree.
     */
    public final void function() throws RecognitionException {

        				CommonTree funId = null;
        				CommonTree id = null;
        				SpecType retType = null;
        				SpecType t = null;
        				// Filled in declaration order from ARGTYPES; FuncTest receives the list
        				// before any condition is read, so parameter names can be resolved by
        				// identifier and obj.
        				List<Parameter> parameters = new ArrayList<>();
        			
        try {
            {
            match(input,FUNCTION,FOLLOW_FUNCTION_in_function152);

            match(input, DOWN, null);
            // optional function name
            int alt2=2;
            int LA2_0 = input.LA(1);

            // The name is optional; a nameless function passes null as the FuncTest name.
            if ( (LA2_0==ID) ) {
                alt2=1;
            }
            switch (alt2) {
                case 1 :
                    {
                    funId=(CommonTree)match(input,ID,FOLLOW_ID_in_function159);

                    }
                    break;

            }

            pushFollow(FOLLOW_type_in_function168);
            // The return type is later handed out by funcTest.getReturnType() for RETURN
            // expressions and for identifiers spelled "return".
            retType=type();

            state._fsp--;

            match(input,ARGTYPES,FOLLOW_ARGTYPES_in_function173);

            // ARGTYPES without children means a function with no parameters, and the list stays
            // empty.
            if ( input.LA(1)==DOWN ) {
                match(input, DOWN, null);
                loop3:
                do {
                    int alt3=2;
                    int LA3_0 = input.LA(1);

                    // This is the set of tokens type() can start with; any other node ends the
                    // parameter list and the UP must follow.
                    if ( (LA3_0==BOOL||LA3_0==BYTE||LA3_0==CHAR||LA3_0==DOUB||LA3_0==FLOAT||LA3_0==INT||LA3_0==LONGDECL||LA3_0==OBJ||LA3_0==SHORT||LA3_0==STRING||LA3_0==VOID) ) {
                        alt3=1;
                    }


                    switch (alt3) {
                	case 1 :
                	    {
                	    pushFollow(FOLLOW_type_in_function180);
                	    t=type();

                	    state._fsp--;

                	    id=(CommonTree)match(input,ID,FOLLOW_ID_in_function186);

                	     // Each parameter is a type followed by its ID, e.g. an INT node and ID
                	     // "n" give a Parameter named "n" with a SpecInteger type.
                	     parameters.add(new Parameter((id!=null?id.getText():null), t)); 

                	    }
                	    break;

                	default :
                	    break loop3;
                    }
                } while (true);


                match(input, UP, null);
            }

            			 
            			String functionName = (funId!=null?funId.getText():null);
            			// Created before the conditions are read because expression needs it both
            			// as the holder of parameters and return type and as the outermost Scope
            			// for nested structures.
            			FuncTest funcTest = new FuncTest(functionName, imports, staticImports, parameters, retType, validator);
            		
            loop5:
            do {
                int alt5=2;
                int LA5_0 = input.LA(1);

                // Every PRE node present is processed, and all of them feed the same precondition
                // list.
                if ( (LA5_0==PRE) ) {
                    alt5=1;
                }


                switch (alt5) {
            	case 1 :
            	    {
            	    match(input,PRE,FOLLOW_PRE_in_function216);

            	    // Cleared so that identifiers and "this." chains met in preconditions are not
            	    // recorded in oldIds.
            	    postCond = false;

            	    if ( input.LA(1)==DOWN ) {
            	        match(input, DOWN, null);
            	        int alt4=2;
            	        int LA4_0 = input.LA(1);

            	        // The lookahead set is the set of tokens expression can start with; a PRE
            	        // node without a child expression is accepted and adds nothing.
            	        if ( (LA4_0==AND||LA4_0==BYTE||LA4_0==CHARACTER||LA4_0==DIVIDE||LA4_0==DOUBLE||LA4_0==EQ||LA4_0==EXISTS||LA4_0==FALSE||LA4_0==FLOAT||LA4_0==FORALL||(LA4_0 >= GE && LA4_0 <= IFF)||LA4_0==INTEGER||(LA4_0 >= LE && LA4_0 <= LONG)||(LA4_0 >= LT && LA4_0 <= MINUS)||(LA4_0 >= NE && LA4_0 <= NEG)||(LA4_0 >= NOT && LA4_0 <= NULL)||(LA4_0 >= OBJ && LA4_0 <= OR)||LA4_0==PLUS||LA4_0==RETURN||LA4_0==SHORT||LA4_0==STRING||(LA4_0 >= THROWS && LA4_0 <= TRUE)||LA4_0==VOID) ) {
            	            alt4=1;
            	        }
            	        switch (alt4) {
            	            case 1 :
            	                {
            	                pushFollow(FOLLOW_expression_in_function221);
            	                // subexpression false and hasOr false make this a top-level
            	                // condition: what the rules below append lands in
            	                // funcTest.getPreconditions(), and funcTest itself serves as the
            	                // scope for nested if and quantifier structures.
            	                expression(false, funcTest, funcTest.getPreconditions(), funcTest, false);

            	                state._fsp--;

            	                }
            	                break;

            	        }


            	        match(input, UP, null);
            	    }

            	    }
            	    break;

            	default :
            	    break loop5;
                }
            } while (true);

            loop7:
            do {
                int alt7=2;
                int LA7_0 = input.LA(1);

                if ( (LA7_0==POST) ) {
                    alt7=1;
                }


                switch (alt7) {
            	case 1 :
            	    {
            	    match(input,POST,FOLLOW_POST_in_function240);

            	    // Set for the rest of this function, so identifier and expression record names
            	    // referenced in postconditions in oldIds.
            	    postCond = true;

            	    if ( input.LA(1)==DOWN ) {
            	        match(input, DOWN, null);
            	        int alt6=2;
            	        int LA6_0 = input.LA(1);

            	        if ( (LA6_0==AND||LA6_0==BYTE||LA6_0==CHARACTER||LA6_0==DIVIDE||LA6_0==DOUBLE||LA6_0==EQ||LA6_0==EXISTS||LA6_0==FALSE||LA6_0==FLOAT||LA6_0==FORALL||(LA6_0 >= GE && LA6_0 <= IFF)||LA6_0==INTEGER||(LA6_0 >= LE && LA6_0 <= LONG)||(LA6_0 >= LT && LA6_0 <= MINUS)||(LA6_0 >= NE && LA6_0 <= NEG)||(LA6_0 >= NOT && LA6_0 <= NULL)||(LA6_0 >= OBJ && LA6_0 <= OR)||LA6_0==PLUS||LA6_0==RETURN||LA6_0==SHORT||LA6_0==STRING||(LA6_0 >= THROWS && LA6_0 <= TRUE)||LA6_0==VOID) ) {
            	            alt6=1;
            	        }
            	        switch (alt6) {
            	            case 1 :
            	                {
            	                pushFollow(FOLLOW_expression_in_function245);
            	                // The same walk as for PRE, but appending to
            	                // funcTest.getPostconditions().
            	                expression(false, funcTest, funcTest.getPostconditions(), funcTest, false);

            	                state._fsp--;

            	                }
            	                break;

            	        }


            	        match(input, UP, null);
            	    }

            	    }
            	    break;

            	default :
            	    break loop7;
                }
            } while (true);


             // Set old names. (used in post conditions).
            				funcTest.setOld(oldIds); 
            				// The set handed to setOld just above is replaced rather than cleared,
            				// so the FuncTest keeps what was gathered while the next function
            				// starts from an empty set.
            				funcTests.add(funcTest);
            				oldIds = new HashSet<>();
            			
            // Closes the FUNCTION node entered by the DOWN right after the FUNCTION match.
            match(input, UP, null);

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return ;
    }



    /**
     * Maps one type node to a SpecType and then folds in any trailing bracket pairs. A token that
     * starts no type raises NoViableAltException, which the handler logs, and the method then
     * returns null.
     */
    public final SpecType type() throws RecognitionException {
        SpecType returnType =  null;

        CommonTree objType=null;


        		// Counts the bracket pairs read so far; each pair rebuilds the array type with one
        		// more dimension instead of wrapping the previous one.
        		int numSubArrays = 0; 
              // Element class for object arrays, set in the OBJ branch before generics and
              // brackets are read.
              Class<?> componentType = null;
        	
        try {
            int alt29=11;
            switch ( input.LA(1) ) {
            case INT:
                {
                alt29=1;
                }
                break;
            case BYTE:
                {
                alt29=2;
                }
                break;
            case LONGDECL:
                {
                alt29=3;
                }
                break;
            case SHORT:
                {
                alt29=4;
                }
                break;
            case DOUB:
                {
                alt29=5;
                }
                break;
            case FLOAT:
                {
                alt29=6;
                }
                break;
            case CHAR:
                {
                alt29=7;
                }
                break;
            case BOOL:
                {
                alt29=8;
                }
                break;
            case STRING:
                {
                alt29=9;
                }
                break;
            case OBJ:
                {
                alt29=10;
                }
                break;
            case VOID:
                {
                alt29=11;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 29, 0, input);

                throw nvae;

            }

            // Each "[ INT? ]" suffix adds one array dimension
            switch (alt29) {
                case 1 :
                    {
                    match(input,INT,FOLLOW_INT_in_type286);

                    // For "int [ ] [ ]" the first pair gives SpecArray(int.class, getDimensions(1,
                    // 0)) and the second replaces it with getDimensions(2, 0); a plain "int" with
                    // no brackets stays a SpecInteger.
                    returnType = new SpecInteger();

                    loop9:
                    do {
                        int alt9=2;
                        int LA9_0 = input.LA(1);

                        if ( (LA9_0==LBRACKET) ) {
                            alt9=1;
                        }


                        switch (alt9) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type291);

                    	    int alt8=2;
                    	    int LA8_0 = input.LA(1);

                    	    if ( (LA8_0==INT) ) {
                    	        alt8=1;
                    	    }
                    	    switch (alt8) {
                    	        case 1 :
                    	            {
                    	            // An optional size between the brackets is consumed but plays
                    	            // no part in the type.
                    	            match(input,INT,FOLLOW_INT_in_type293);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type296);

                    	    returnType = new SpecArray<Integer>(int.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop9;
                        }
                    } while (true);

                    }
                    break;
                case 2 :
                    {
                    match(input,BYTE,FOLLOW_BYTE_in_type308);

                    // The byte, long, short, double, float, char and boolean branches repeat the
                    // int pattern, each with its own scalar SpecType and primitive element class
                    // for arrays.
                    returnType = new SpecByte();

                    loop11:
                    do {
                        int alt11=2;
                        int LA11_0 = input.LA(1);

                        if ( (LA11_0==LBRACKET) ) {
                            alt11=1;
                        }


                        switch (alt11) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type313);

                    	    int alt10=2;
                    	    int LA10_0 = input.LA(1);

                    	    if ( (LA10_0==INT) ) {
                    	        alt10=1;
                    	    }
                    	    switch (alt10) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type315);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type318);

                    	    returnType = new SpecArray<Byte>(byte.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop11;
                        }
                    } while (true);

                    }
                    break;
                case 3 :
                    {
                    match(input,LONGDECL,FOLLOW_LONGDECL_in_type330);

                    returnType = new SpecLong();

                    loop13:
                    do {
                        int alt13=2;
                        int LA13_0 = input.LA(1);

                        if ( (LA13_0==LBRACKET) ) {
                            alt13=1;
                        }


                        switch (alt13) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type335);

                    	    int alt12=2;
                    	    int LA12_0 = input.LA(1);

                    	    if ( (LA12_0==INT) ) {
                    	        alt12=1;
                    	    }
                    	    switch (alt12) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type337);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type340);

                    	    returnType = new SpecArray<Long>(long.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop13;
                        }
                    } while (true);

                    }
                    break;
                case 4 :
                    {
                    match(input,SHORT,FOLLOW_SHORT_in_type352);

                    returnType = new SpecShort();

                    loop15:
                    do {
                        int alt15=2;
                        int LA15_0 = input.LA(1);

                        if ( (LA15_0==LBRACKET) ) {
                            alt15=1;
                        }


                        switch (alt15) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type357);

                    	    int alt14=2;
                    	    int LA14_0 = input.LA(1);

                    	    if ( (LA14_0==INT) ) {
                    	        alt14=1;
                    	    }
                    	    switch (alt14) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type359);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type362);

                    	    returnType = new SpecArray<Short>(short.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop15;
                        }
                    } while (true);

                    }
                    break;
                case 5 :
                    {
                    match(input,DOUB,FOLLOW_DOUB_in_type374);

                    returnType = new SpecDouble();

                    loop17:
                    do {
                        int alt17=2;
                        int LA17_0 = input.LA(1);

                        if ( (LA17_0==LBRACKET) ) {
                            alt17=1;
                        }


                        switch (alt17) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type379);

                    	    int alt16=2;
                    	    int LA16_0 = input.LA(1);

                    	    if ( (LA16_0==INT) ) {
                    	        alt16=1;
                    	    }
                    	    switch (alt16) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type381);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type384);

                    	    returnType = new SpecArray<Double>(double.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop17;
                        }
                    } while (true);

                    }
                    break;
                case 6 :
                    {
                    match(input,FLOAT,FOLLOW_FLOAT_in_type396);

                    returnType = new SpecFloat();

                    loop19:
                    do {
                        int alt19=2;
                        int LA19_0 = input.LA(1);

                        if ( (LA19_0==LBRACKET) ) {
                            alt19=1;
                        }


                        switch (alt19) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type401);

                    	    int alt18=2;
                    	    int LA18_0 = input.LA(1);

                    	    if ( (LA18_0==INT) ) {
                    	        alt18=1;
                    	    }
                    	    switch (alt18) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type403);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type406);

                    	    returnType = new SpecArray<Float>(float.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop19;
                        }
                    } while (true);

                    }
                    break;
                case 7 :
                    {
                    match(input,CHAR,FOLLOW_CHAR_in_type418);

                    returnType = new SpecCharacter();

                    loop21:
                    do {
                        int alt21=2;
                        int LA21_0 = input.LA(1);

                        if ( (LA21_0==LBRACKET) ) {
                            alt21=1;
                        }


                        switch (alt21) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type423);

                    	    int alt20=2;
                    	    int LA20_0 = input.LA(1);

                    	    if ( (LA20_0==INT) ) {
                    	        alt20=1;
                    	    }
                    	    switch (alt20) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type425);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type428);

                    	    returnType = new SpecArray<Character>(char.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop21;
                        }
                    } while (true);

                    }
                    break;
                case 8 :
                    {
                    match(input,BOOL,FOLLOW_BOOL_in_type440);

                    returnType = new SpecBoolean();

                    loop23:
                    do {
                        int alt23=2;
                        int LA23_0 = input.LA(1);

                        if ( (LA23_0==LBRACKET) ) {
                            alt23=1;
                        }


                        switch (alt23) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type445);

                    	    int alt22=2;
                    	    int LA22_0 = input.LA(1);

                    	    if ( (LA22_0==INT) ) {
                    	        alt22=1;
                    	    }
                    	    switch (alt22) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type447);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type450);

                    	    returnType = new SpecArray<Boolean>(boolean.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop23;
                        }
                    } while (true);

                    }
                    break;
                case 9 :
                    {
                    match(input,STRING,FOLLOW_STRING_in_type462);

                    // String is modelled as an object type over java.lang.String, and String
                    // arrays use String.class as their element class.
                    returnType = new SpecObject<String>(String.class);

                    loop25:
                    do {
                        int alt25=2;
                        int LA25_0 = input.LA(1);

                        if ( (LA25_0==LBRACKET) ) {
                            alt25=1;
                        }


                        switch (alt25) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type467);

                    	    int alt24=2;
                    	    int LA24_0 = input.LA(1);

                    	    if ( (LA24_0==INT) ) {
                    	        alt24=1;
                    	    }
                    	    switch (alt24) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type469);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type472);

                    	    returnType = new SpecArray<String>(String.class, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop25;
                        }
                    } while (true);

                    }
                    break;
                case 10 :
                    {
                    objType=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_type488);

                    // The OBJ node's text is the class name, resolved against packagePath and the
                    // imports.
                    returnType = new SpecObject(packagePath, (objType!=null?objType.getText():null), imports);
                          // Captured here because the array branch below needs the plain class,
                          // not the SpecObject and not an earlier SpecArray.
                          componentType = returnType.getRepresentedClass();
                        
                    loop26:
                    do {
                        int alt26=2;
                        int LA26_0 = input.LA(1);

                        // An LT or OBJ after the class name starts generic arguments, which
                        // generic() attaches to this SpecObject.
                        if ( (LA26_0==LT||LA26_0==OBJ) ) {
                            alt26=1;
                        }


                        switch (alt26) {
                    	case 1 :
                    	    {
                    	    pushFollow(FOLLOW_generic_in_type509);
                    	    generic((SpecObject)returnType);

                    	    state._fsp--;

                    	    }
                    	    break;

                    	default :
                    	    break loop26;
                        }
                    } while (true);


                    loop28:
                    do {
                        int alt28=2;
                        int LA28_0 = input.LA(1);

                        if ( (LA28_0==LBRACKET) ) {
                            alt28=1;
                        }


                        switch (alt28) {
                    	case 1 :
                    	    {
                    	    match(input,LBRACKET,FOLLOW_LBRACKET_in_type524);

                    	    int alt27=2;
                    	    int LA27_0 = input.LA(1);

                    	    if ( (LA27_0==INT) ) {
                    	        alt27=1;
                    	    }
                    	    switch (alt27) {
                    	        case 1 :
                    	            {
                    	            match(input,INT,FOLLOW_INT_in_type526);

                    	            }
                    	            break;

                    	    }


                    	    match(input,RBRACKET,FOLLOW_RBRACKET_in_type529);

                    	    // Object arrays use a raw SpecArray over componentType, e.g. "Foo [ ]"
                    	    // gives SpecArray with Foo's class and getDimensions(1, 0).
                    	    returnType = new SpecArray(componentType, SpecArray.getDimensions(++numSubArrays, 0));

                    	    }
                    	    break;

                    	default :
                    	    break loop28;
                        }
                    } while (true);

                    }
                    break;
                case 11 :
                    {
                    // void takes no generic arguments and no array suffix.
                    match(input,VOID,FOLLOW_VOID_in_type553);

                    returnType = new SpecVoid();

                    }
                    break;

            }
        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        // Null when an error was recovered from before any type was built.
        return returnType;
    }



    /**
     * Attaches generic arguments to parent. A bare OBJ creates a SpecObject, adds it to parent and
     * returns it; an LT-led list attaches its first argument to parent, nests any directly
     * following OBJ or LT list under that argument, starts a new sibling after each COMMA and
     * finally needs a GT. Tracing "List < Map < K , V > >": Map is added to List, then K and V are
     * added to Map.
     */
    public final SpecObject generic(SpecObject parent) throws RecognitionException {
        SpecObject ret = null;

        CommonTree objct=null;
        SpecObject gen = null;


        try {
            int alt33=2;
            int LA33_0 = input.LA(1);

            // Only OBJ or LT may start a generic argument; anything else raises
            // NoViableAltException.
            if ( (LA33_0==OBJ) ) {
                alt33=1;
            }
            else if ( (LA33_0==LT) ) {
                alt33=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 33, 0, input);

                throw nvae;

            }
            switch (alt33) {
                case 1 :
                    {
                    objct=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_generic578);

                    ret = new SpecObject(this.packagePath, (objct!=null?objct.getText():null), imports);
                    				// Registered on parent immediately, so the generic structure
                    				// builds up as the nodes are read.
                    				parent.addGenericParameter(ret);
                    			

                    }
                    break;
                case 2 :
                    {
                    match(input,LT,FOLLOW_LT_in_generic591);

                    pushFollow(FOLLOW_generic_in_generic597);
                    // gen is the first argument; an LT or OBJ that follows it without a comma
                    // becomes an argument of gen.
                    gen=generic(parent);

                    state._fsp--;

                    loop30:
                    do {
                        int alt30=2;
                        int LA30_0 = input.LA(1);

                        if ( (LA30_0==LT||LA30_0==OBJ) ) {
                            alt30=1;
                        }


                        switch (alt30) {
                    	case 1 :
                    	    {
                    	    pushFollow(FOLLOW_generic_in_generic601);
                    	    generic(gen);

                    	    state._fsp--;

                    	    }
                    	    break;

                    	default :
                    	    break loop30;
                        }
                    } while (true);

                    loop32:
                    do {
                        int alt32=2;
                        int LA32_0 = input.LA(1);

                        if ( (LA32_0==COMMA) ) {
                            alt32=1;
                        }


                        switch (alt32) {
                    	case 1 :
                    	    {
                    	    // A comma moves gen on to the next argument of parent, and arguments
                    	    // that follow it directly nest under that one.
                    	    match(input,COMMA,FOLLOW_COMMA_in_generic607);

                    	    pushFollow(FOLLOW_generic_in_generic613);
                    	    gen=generic(parent);

                    	    state._fsp--;

                    	    loop31:
                    	    do {
                    	        int alt31=2;
                    	        int LA31_0 = input.LA(1);

                    	        if ( (LA31_0==LT||LA31_0==OBJ) ) {
                    	            alt31=1;
                    	        }


                    	        switch (alt31) {
                    	    	case 1 :
                    	    	    {
                    	    	    pushFollow(FOLLOW_generic_in_generic616);
                    	    	    generic(gen);

                    	    	    state._fsp--;

                    	    	    }
                    	    	    break;

                    	    	default :
                    	    	    break loop31;
                    	        }
                    	    } while (true);


                    	    }
                    	    break;

                    	default :
                    	    break loop32;
                        }
                    } while (true);

                    // The list must close with GT before control returns to the caller.
                    match(input,GT,FOLLOW_GT_in_generic622);

                    }
                    break;

            }
        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return ret;
    }



    /**
     * Dispatches on the root node of one condition and returns its text and SpecType.
     * subexpression true marks the result as part of a larger condition so the member, factor and
     * unary paths do not append it to condHolder; hasOr true means an enclosing "||" exists, which
     * changes how binary splits conditions; currentScope receives nested if and quantifier
     * structures.
     */
    public final expression_return expression(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        expression_return retval = new expression_return();
        retval.start = input.LT(1);

        CommonTree token=null;
        TreeRuleReturnScope u =null;
        TreeRuleReturnScope b =null;
        TreeRuleReturnScope i =null;
        TreeRuleReturnScope iff =null;
        TreeRuleReturnScope m =null;
        TreeRuleReturnScope inner =null;
        TreeRuleReturnScope except =null;
        TreeRuleReturnScope fact =null;
        String f =null;
        TreeRuleReturnScope ex =null;

        try {
            int alt36=22;
            switch ( input.LA(1) ) {
            case NOT:
                {
                alt36=1;
                }
                break;
            case NEG:
                {
                alt36=2;
                }
                break;
            case TIMES:
                {
                alt36=3;
                }
                break;
            case DIVIDE:
                {
                alt36=4;
                }
                break;
            case EQ:
                {
                alt36=5;
                }
                break;
            case GT:
                {
                alt36=6;
                }
                break;
            case LT:
                {
                alt36=7;
                }
                break;
            case NE:
                {
                alt36=8;
                }
                break;
            case LE:
                {
                alt36=9;
                }
                break;
            case GE:
                {
                alt36=10;
                }
                break;
            case OR:
                {
                alt36=11;
                }
                break;
            case AND:
                {
                alt36=12;
                }
                break;
            case PLUS:
                {
                alt36=13;
                }
                break;
            case MINUS:
                {
                alt36=14;
                }
                break;
            case IF:
                {
                alt36=15;
                }
                break;
            case IFF:
                {
                alt36=16;
                }
                break;
            case ID:
            case OBJ:
                {
                alt36=17;
                }
                break;
            case RETURN:
                {
                alt36=18;
                }
                break;
            case THROWS:
                {
                alt36=19;
                }
                break;
            case BYTE:
            case CHARACTER:
            case DOUBLE:
            case FALSE:
            case FLOAT:
            case INTEGER:
            case LONG:
            case NULL:
            case SHORT:
            case STRING:
            case TRUE:
            case VOID:
                {
                alt36=20;
                }
                break;
            case FORALL:
                {
                alt36=21;
                }
                break;
            case EXISTS:
                {
                alt36=22;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 36, 0, input);

                throw nvae;

            }

            switch (alt36) {
                case 1 :
                    {
                    // NOT and NEG wrap a single child expression; unary prefixes "!" or "-" to its
                    // text and passes the token position along.
                    token=(CommonTree)match(input,NOT,FOLLOW_NOT_in_expression649);

                    match(input, DOWN, null);
                    pushFollow(FOLLOW_unary_in_expression655);
                    u=unary("!", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);

                    state._fsp--;

                    match(input, UP, null);

                    // The unary result passes through unchanged; unary has already appended it
                    // when it is top level.
                    retval.cond = (u!=null?((unary_return)u).cond:null);
                    retval.type = (u!=null?((unary_return)u).type:null);

                    }
                    break;
                case 2 :
                    {
                    token=(CommonTree)match(input,NEG,FOLLOW_NEG_in_expression671);

                    match(input, DOWN, null);
                    pushFollow(FOLLOW_unary_in_expression677);
                    u=unary("-", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);

                    state._fsp--;

                    match(input, UP, null);

                    retval.cond = (u!=null?((unary_return)u).cond:null);
                    retval.type = (u!=null?((unary_return)u).type:null);

                    }
                    break;
                case 3 :
                    {
                    token=(CommonTree)match(input,TIMES,FOLLOW_TIMES_in_expression693);

                    // Binary operator nodes may lack children; then b stays null and cond and type
                    // come back null.
                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression699);
                        // The string passed is the operator as it appears in the condition text,
                        // and it is also the key into both operator maps.
                        b=binary("*", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    // binary has already made any condHolder entries; expression only copies its
                    // text and type.
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 4 :
                    {
                    token=(CommonTree)match(input,DIVIDE,FOLLOW_DIVIDE_in_expression715);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression721);
                        b=binary("/", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 5 :
                    {
                    token=(CommonTree)match(input,EQ,FOLLOW_EQ_in_expression737);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression743);
                        b=binary("==", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 6 :
                    {
                    token=(CommonTree)match(input,GT,FOLLOW_GT_in_expression759);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression765);
                        b=binary(">", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 7 :
                    {
                    token=(CommonTree)match(input,LT,FOLLOW_LT_in_expression781);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression787);
                        b=binary("<", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 8 :
                    {
                    token=(CommonTree)match(input,NE,FOLLOW_NE_in_expression803);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression809);
                        b=binary("!=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 9 :
                    {
                    token=(CommonTree)match(input,LE,FOLLOW_LE_in_expression825);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression831);
                        b=binary("<=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 10 :
                    {
                    token=(CommonTree)match(input,GE,FOLLOW_GE_in_expression847);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression853);
                        b=binary(">=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 11 :
                    {
                    token=(CommonTree)match(input,OR,FOLLOW_OR_in_expression869);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression875);
                        // OR hands "||" to binary, which sets hasOr for both of its operands.
                        b=binary("||", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 12 :
                    {
                    token=(CommonTree)match(input,AND,FOLLOW_AND_in_expression891);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression897);
                        b=binary("&&", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 13 :
                    {
                    token=(CommonTree)match(input,PLUS,FOLLOW_PLUS_in_expression913);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression919);
                        b=binary("+", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 14 :
                    {
                    token=(CommonTree)match(input,MINUS,FOLLOW_MINUS_in_expression935);

                    if ( input.LA(1)==DOWN ) {
                        match(input, DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression941);
                        b=binary("-", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());

                        state._fsp--;

                        match(input, UP, null);
                    }
                    retval.cond = (b!=null?((binary_return)b).cond:null);
                    retval.type = (b!=null?((binary_return)b).type:null);

                    }
                    break;
                case 15 :
                    {
                    pushFollow(FOLLOW_ifStatement_in_expression956);
                    // IF and IFF build nested IfStatement scopes under currentScope in addition to
                    // returning text and type.
                    i=ifStatement(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;

                    retval.cond = (i!=null?((ifStatement_return)i).cond:null);
                    retval.type = (i!=null?((ifStatement_return)i).type:null);

                    }
                    break;
                case 16 :
                    {
                    pushFollow(FOLLOW_iffStatement_in_expression970);
                    iff=iffStatement(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;

                    retval.cond = (iff!=null?((iffStatement_return)iff).cond:null);
                    retval.type = (iff!=null?((iffStatement_return)iff).type:null);

                    }
                    break;
                case 17 :
                    {
                    pushFollow(FOLLOW_member_in_expression984);
                    // First member of a dotted chain: firstMember true and currentType set to the
                    // class under test let it resolve through currentScope, the FuncTest's
                    // parameters or fields of that class. subexpression is passed as true, and the
                    // whole chain is appended once at the end.
                    m=member(true, funcTest, condHolder, currentScope, hasOr, true, object);

                    state._fsp--;

                    retval.cond = (m!=null?((member_return)m).cond:null);
                    retval.type = (m!=null?((member_return)m).type:null);
                    // A member without a type ends the walk with a RuntimeException that none of
                    // the handlers catches, so it propagates out of verify; member has already
                    // logged the name by then.
                    if ((m!=null?((member_return)m).type:null) == null) {
                    	throw new RuntimeException("1");
                    }

                    loop34:
                    do {
                        int alt34=2;
                        int LA34_0 = input.LA(1);

                        // Each DOT extends the chain; the next member is resolved against the
                        // previous member's type with firstMember false.
                        if ( (LA34_0==DOT) ) {
                            alt34=1;
                        }


                        switch (alt34) {
                    	case 1 :
                    	    {
                    	    match(input,DOT,FOLLOW_DOT_in_expression1006);

                    	    pushFollow(FOLLOW_member_in_expression1012);
                    	    inner=member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                    	    state._fsp--;

                    	    // In a postcondition, "this.count" records "count" in oldIds; only the
                    	    // member directly after a leading "this" is recorded, since cond no
                    	    // longer equals "this" after the first step.
                    	    if (retval.cond.equals("this") && postCond) {
                    	    	oldIds.add(inner != null ? ((member_return)inner).cond : null);
                    	    }
                    	    // Text accumulates as "a.b.c", with invocations contributing their
                    	    // argument lists, e.g. "list.size()".
                    	    retval.cond = retval.cond + "." + (inner != null ? ((member_return)inner).cond : null);
                    	    retval.type = inner != null ? ((member_return)inner).type : null;
                    	    if ((inner != null ? ((member_return)inner).type : null) == null) {
                    	    	throw new RuntimeException("2");
                    	    }

                    	    }
                    	    break;

                    	default :
                    	    break loop34;
                        }
                    } while (true);


                    		      // Only top-level chains are appended, and only once, after the
                    		      // last DOT has been read.
                    		      if (!subexpression) {
                    		      	condHolder.add(retval.cond);
                    		      }
                    		   

                    }
                    break;
                case 18 :
                    {
                    match(input,RETURN,FOLLOW_RETURN_in_expression1044);

                    // "ret" stands for the function's return value in condition text, and funcTest
                    // is marked as using it.
                    retval.cond = "ret";
                    			retval.type = funcTest.getReturnType();
                    			funcTest.setHasRet(true);
                    		  
                    loop35:
                    do {
                        int alt35=2;
                        int LA35_0 = input.LA(1);

                        if ( (LA35_0==DOT) ) {
                            alt35=1;
                        }


                        switch (alt35) {
                    	case 1 :
                    	    {
                    	    match(input,DOT,FOLLOW_DOT_in_expression1059);

                    	    pushFollow(FOLLOW_member_in_expression1065);
                    	    // Members after "ret" resolve against the return type, e.g.
                    	    // "ret.length" with an int[] return type yields the symbol table's int
                    	    // type.
                    	    inner=member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                    	    state._fsp--;

                    	    retval.cond = retval.cond + "." + (inner != null ? ((member_return)inner).cond : null);
                    	    retval.type = inner != null ? ((member_return)inner).type : null;
                    	    if ((inner != null ? ((member_return)inner).type : null) == null) {
                    	    	throw new RuntimeException("3");
                    	    }

                    	    }
                    	    break;

                    	default :
                    	    break loop35;
                        }
                    } while (true);


                    // The same top-level rule as for member chains: the full "ret..." text is
                    // appended once.
                    if (!subexpression) {
                    	condHolder.add(retval.cond);
                    }

                    }
                    break;
                case 19 :
                    {
                    match(input,THROWS,FOLLOW_THROWS_in_expression1090);

                    pushFollow(FOLLOW_member_in_expression1096);
                    // The exception class is read as a member; the text becomes "throws X" and the
                    // type a SpecException. This branch itself appends nothing to condHolder.
                    except=member(subexpression, funcTest, condHolder, currentScope, hasOr, false, retval.type);

                    state._fsp--;

                    retval.cond = "throws " + (except!=null?((member_return)except).cond:null);
                    			retval.type = new SpecException();
                    		  

                    }
                    break;
                case 20 :
                    {
                    pushFollow(FOLLOW_factor_in_expression1115);
                    // Literals: text and type come from factor, which appends only true and false
                    // when top level.
                    fact=factor(subexpression, funcTest, condHolder, currentScope, hasOr);

                    state._fsp--;

                    retval.cond = (fact!=null?((factor_return)fact).cond:null);
                    retval.type = (fact!=null?((factor_return)fact).type:null);

                    }
                    break;
                case 21 :
                    {
                    match(input,FORALL,FOLLOW_FORALL_in_expression1126);

                    match(input, DOWN, null);
                    pushFollow(FOLLOW_forall_in_expression1132);
                    // forall returns a placeholder, "forall_" followed by the quantifier's unique
                    // id; the quantifier registered under currentScope holds the real conditions.
                    f=forall(subexpression, funcTest, currentScope, hasOr);

                    state._fsp--;

                    retval.cond = f;
                    		    // A quantified expression is typed boolean whatever its body
                    		    // contains.
                    		    retval.type = new SpecBoolean();

                    match(input, UP, null);

                    }
                    break;
                case 22 :
                    {
                    match(input,EXISTS,FOLLOW_EXISTS_in_expression1144);

                    match(input, DOWN, null);
                    pushFollow(FOLLOW_exists_in_expression1150);
                    // The same handling as FORALL, with an "exists_" placeholder taken from the
                    // exists_return.
                    ex=exists(subexpression, funcTest, currentScope, hasOr);

                    state._fsp--;

                    retval.cond = (ex!=null?((exists_return)ex).cond:null);
                    		    retval.type = new SpecBoolean();

                    match(input, UP, null);

                    }
                    break;

            }
        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Turns a literal node into its condition text and SpecType; the text is the token's own text,
     * so an INTEGER node "42" gives cond "42" and a SpecInteger.
     */
    public final factor_return factor(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        factor_return retval = new factor_return();
        retval.start = input.LT(1);

        CommonTree integer=null;
        CommonTree l=null;
        CommonTree d=null;
        CommonTree f=null;
        CommonTree s=null;
        CommonTree b=null;
        CommonTree ch=null;
        CommonTree str=null;

        try {
            int alt37=12;
            switch ( input.LA(1) ) {
            case INTEGER:
                {
                alt37=1;
                }
                break;
            case LONG:
                {
                alt37=2;
                }
                break;
            case DOUBLE:
                {
                alt37=3;
                }
                break;
            case FLOAT:
                {
                alt37=4;
                }
                break;
            case SHORT:
                {
                alt37=5;
                }
                break;
            case BYTE:
                {
                alt37=6;
                }
                break;
            case CHARACTER:
                {
                alt37=7;
                }
                break;
            case STRING:
                {
                alt37=8;
                }
                break;
            case TRUE:
                {
                alt37=9;
                }
                break;
            case FALSE:
                {
                alt37=10;
                }
                break;
            case NULL:
                {
                alt37=11;
                }
                break;
            case VOID:
                {
                alt37=12;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 37, 0, input);

                throw nvae;

            }

            switch (alt37) {
                case 1 :
                    {
                    integer=(CommonTree)match(input,INTEGER,FOLLOW_INTEGER_in_factor1179);

                    retval.cond = (integer!=null?integer.getText():null);
                    			// The long, double, float, short, byte and character cases below
                    			// pair each literal token with its own SpecType in the same way.
                    			retval.type = new SpecInteger();

                    }
                    break;
                case 2 :
                    {
                    l=(CommonTree)match(input,LONG,FOLLOW_LONG_in_factor1193);

                    retval.cond = (l!=null?l.getText():null);
                    			retval.type = new SpecLong();

                    }
                    break;
                case 3 :
                    {
                    d=(CommonTree)match(input,DOUBLE,FOLLOW_DOUBLE_in_factor1207);

                    retval.cond = (d!=null?d.getText():null);
                    			retval.type = new SpecDouble();

                    }
                    break;
                case 4 :
                    {
                    f=(CommonTree)match(input,FLOAT,FOLLOW_FLOAT_in_factor1221);

                    retval.cond = (f!=null?f.getText():null);
                    			retval.type = new SpecFloat();

                    }
                    break;
                case 5 :
                    {
                    s=(CommonTree)match(input,SHORT,FOLLOW_SHORT_in_factor1234);

                    retval.cond = (s!=null?s.getText():null);
                    			retval.type = new SpecShort();

                    }
                    break;
                case 6 :
                    {
                    b=(CommonTree)match(input,BYTE,FOLLOW_BYTE_in_factor1247);

                    retval.cond = (b!=null?b.getText():null);
                    			retval.type = new SpecByte();

                    }
                    break;
                case 7 :
                    {
                    ch=(CommonTree)match(input,CHARACTER,FOLLOW_CHARACTER_in_factor1260);

                    retval.cond = (ch!=null?ch.getText():null);
                    			retval.type = new SpecCharacter();

                    }
                    break;
                case 8 :
                    {
                    str=(CommonTree)match(input,STRING,FOLLOW_STRING_in_factor1274);

                    retval.cond = (str!=null?str.getText():null);
                    			// String literals are typed as an object over java.lang.String,
                    			// matching the STRING case in type().
                    			retval.type = new SpecObject<String>(String.class);

                    }
                    break;
                case 9 :
                    {
                    match(input,TRUE,FOLLOW_TRUE_in_factor1284);

                    retval.cond = "true";
                    			retval.type = new SpecBoolean();
                    // A bare true or false is a complete condition, so at top level it is
                    // appended; the numeric, character, string, null and void literals are not
                    // appended by factor.
                    if (!subexpression) {
                    	condHolder.add(retval.cond);
                    }

                    }
                    break;
                case 10 :
                    {
                    match(input,FALSE,FOLLOW_FALSE_in_factor1299);

                    retval.cond = "false";
                    			retval.type = new SpecBoolean();
                    if (!subexpression) {
                    	condHolder.add(retval.cond);
                    }

                    }
                    break;
                case 11 :
                    {
                    match(input,NULL,FOLLOW_NULL_in_factor1314);

                    retval.cond = "null";
                    			// null gets a SpecNull type; binary does not report a SpecNull
                    			// right operand when the left operand has no type.
                    			retval.type = new SpecNull();

                    }
                    break;
                case 12 :
                    {
                    match(input,VOID,FOLLOW_VOID_in_factor1324);

                    retval.cond = "void";
                    			retval.type = new SpecVoid();

                    }
                    break;

            }
        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Models "a IFF b" as an IfStatement with a null guard whose then scope receives the left
     * operand's conditions and whose else scope receives the right operand's. The structure is
     * attached to currentScope before the children are read, so it stays attached even if reading
     * them fails.
     */
    public final iffStatement_return iffStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        iffStatement_return retval = new iffStatement_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope lExp =null;
        TreeRuleReturnScope rExp =null;


        		
        		// Links run both ways: currentScope holds the IfStatement, which holds the two
        		// scopes, and each of them points back to its parent.
        		Scope thenConditions = new Scope();
        		Scope elseConditions = new Scope();
        		IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        		currentScope.addNestedScope(ifStatement);
        		ifStatement.setParent(currentScope);
        		thenConditions.setParent(ifStatement);
        		elseConditions.setParent(ifStatement);
        			
        try {
            {
            match(input,IFF,FOLLOW_IFF_in_iffStatement1359);

            match(input, DOWN, null);
            pushFollow(FOLLOW_expression_in_iffStatement1365);
            // The left side is walked as its own top-level condition, with hasOr false and
            // thenConditions as scope, so its conditions go to the then scope's postconditions.
            lExp=expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);

            state._fsp--;

            pushFollow(FOLLOW_expression_in_iffStatement1380);
            // The right side goes to the else scope's postconditions the same way.
            rExp=expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);

            state._fsp--;

            match(input, UP, null);

            retval.type = new SpecBoolean();

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Handles "IF guard then [ELSE else]": builds an IfStatement under currentScope, walks the
     * guard into a throwaway list, the then branch into the then scope and the optional else
     * branch into the else scope, checks that each part read is boolean and stores the guard text
     * on the structure.
     */
    public final ifStatement_return ifStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        ifStatement_return retval = new ifStatement_return();
        retval.start = input.LT(1);

        CommonTree if_token=null;
        TreeRuleReturnScope guard =null;
        TreeRuleReturnScope then =null;
        TreeRuleReturnScope elseStatement =null;


        		Scope thenConditions = new Scope();
        		Scope elseConditions = new Scope();
        		IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        		currentScope.addNestedScope(ifStatement);
        		ifStatement.setParent(currentScope);
        		thenConditions.setParent(ifStatement);
        		elseConditions.setParent(ifStatement);
        		
        try {
            {
            if_token=(CommonTree)match(input,IF,FOLLOW_IF_in_ifStatement1422);

            match(input, DOWN, null);
            pushFollow(FOLLOW_expression_in_ifStatement1428);
            // Guard conditions go into a fresh list that is then dropped, and hasOr true keeps
            // comparisons in the guard from splitting; the ifStatement itself is the scope for
            // structures nested in the guard.
            guard=expression(subexpression, funcTest, new ArrayList<String>(), ifStatement, true);

            state._fsp--;

            pushFollow(FOLLOW_expression_in_ifStatement1443);
            // The then branch is a top-level condition of thenConditions, with hasOr false.
            then=expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);

            state._fsp--;

            int alt38=2;
            int LA38_0 = input.LA(1);

            // ELSE is optional; without it elseConditions stays empty and the else type check is
            // skipped.
            if ( (LA38_0==ELSE) ) {
                alt38=1;
            }
            switch (alt38) {
                case 1 :
                    {
                    match(input,ELSE,FOLLOW_ELSE_in_ifStatement1455);

                    pushFollow(FOLLOW_expression_in_ifStatement1461);
                    elseStatement=expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);

                    state._fsp--;

                    }
                    break;

            }


            match(input, UP, null);

            // Text is "if(" + guard + ")", a newline, "{  ", the then part, a newline and "}",
            // where the then part is the source text spanning the then subtree's tokens rather
            // than its rebuilt cond; a guard "x > 0" gives "if(x > 0)" followed by the braced then
            // source.
            retval.cond = "if(" + (guard!=null?((expression_return)guard).cond:null) + ")" + "\n{  " + (then != null ? input.getTokenStream().toString(input.getTreeAdaptor().getTokenStartIndex(then.start), input.getTreeAdaptor().getTokenStopIndex(then.start)) : null) + "\n}";
            			
                        // Type problems are only logged, at the IF token's position; the walk and
                        // setGuard go ahead either way.
                        if ((guard != null ? ((expression_return)guard).type : null) == null || !((guard != null ? ((expression_return)guard).type : null) instanceof SpecBoolean)) {
                        	logger.error("Invalid guard at line: " + if_token.getLine() + "  at character: " + if_token.getCharPositionInLine());
                        }
                        if ((then != null ? ((expression_return)then).type : null) == null || !((then != null ? ((expression_return)then).type : null) instanceof SpecBoolean)) {
                        	logger.error("Invalid then-statement at: " + if_token.getLine() + "  at character: " + if_token.getCharPositionInLine());
                        }
                        if (elseStatement != null && ((elseStatement != null ? ((expression_return)elseStatement).type : null) == null || !((elseStatement != null ? ((expression_return)elseStatement).type : null) instanceof SpecBoolean))) {
                        	logger.error("Invalid else-statement at: " + if_token.getLine() + "  at character: " + if_token.getCharPositionInLine());
                        }
                        
                       // The guard text is stored on the structure, and the whole if is reported
                       // as boolean regardless of the checks above.
                       ifStatement.setGuard(guard != null ? ((expression_return)guard).cond : null);
                       retval.type = new SpecBoolean();

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Resolves a plain ID to a SpecType. A first member is looked up in currentScope, then in the
     * FuncTest's parameters; a name not found there, or found without a represented class, is
     * tried as array length, then as a field of currentType's class, then among the static
     * imports.
     */
    public final identifier_return identifier(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        identifier_return retval = new identifier_return();
        retval.start = input.LT(1);

        CommonTree id=null;


        boolean prime = false;
        	
        try {
            {
            id=(CommonTree)match(input,ID,FOLLOW_ID_in_identifier1497);

            // cond keeps the identifier as written, prime marks included; only lookups use the
            // stripped name.
            retval.cond = (id!=null?id.getText():null);
            		    // replace removes every ' mark, so "x'" and "x''" both look up "x".
            		    String idName = (id != null ? id.getText() : null).replace("'", "");
            		    
            		    if (firstMember) {
            		       retval.type = currentScope.getParameterType(idName);
            		       if (retval.type == null) {
            		       	retval.type = funcTest.getParameterType(idName);
            		       }
            		       // In postconditions an unprimed first identifier is remembered in
            		       // oldIds under its plain name.
            		       if (!(id != null ? id.getText() : null).contains("'") && postCond) {
            		        	oldIds.add(idName);
            		       }
            		    }
            		    
            		    // If the type is null or doesn't have a java class (e.g. int, float, etc...) then try to find it where the identifier is from.
            		   	if (retval.type == null || retval.type.getRepresentedClass() == null) {
            		   		// Array.length check: Ex. arr.length
            			    if (currentType.getRepresentedClass() != null && currentType.getRepresentedClass().isArray() && idName.equals("length")) {
            		        		// For "arr.length" where arr's class is an array, the type is
            		        		// the symbol table's int type instead of a field lookup.
            		        		retval.type = validator.getType(int.class);
            		        	} else {
                	    			// Field lookup on the class of the previous segment, then
                	    			// among static imports; both may leave the type null, which
                	    			// member logs as an invalid id.
                	    			retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
                	    			if (retval.type == null) {
                	    				retval.type = validator.getFieldType(staticImports, idName);
                	    			}
            		        	}
            		    }
            		    
            		    // An identifier spelled "return" takes the function's return type,
            		    // overriding the lookups above.
            		    if(retval.cond.equals("return")) {
            		    	retval.type=funcTest.getReturnType();
            		    	}
            		    
            		     if ((id != null ? id.getText() : null).contains("'")) {
            		    	// A primed identifier is reported to funcTest under its unprimed name.
            		    	funcTest.addPrime(idName);
            		    }
            		    
            		    // Positions are copied for member's and invocation's error messages.
            		    retval.line = id.getLine();
            		    retval.characterPosition = id.getCharPositionInLine();
            		

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Resolves an OBJ node, trying in order: currentScope and the FuncTest's parameters (first
     * member only), a class through the imports, a field of currentType's class, and a field among
     * the static imports. Unlike identifier, a first member is recorded in oldIds whether or not a
     * postcondition is being read.
     */
    public final obj_return obj(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        obj_return retval = new obj_return();
        retval.start = input.LT(1);

        CommonTree id=null;


        boolean prime = false;
        	
        try {
            {
            id=(CommonTree)match(input,OBJ,FOLLOW_OBJ_in_obj1527);

            String idName = (id != null ? id.getText() : null).replace("'", "");
            		    if (firstMember) {
            		      retval.type = currentScope.getParameterType(idName);
            		      if (retval.type == null) {
            		      	retval.type = funcTest.getParameterType(idName);
            		      }
            		    }
            		    if (retval.type == null) {
            		     	// A name matching an imported class resolves to that class's type
            		     	// before any field lookup is tried.
            		     	retval.type = validator.getType(imports, idName);
            		    }
            		    if (retval.type == null) {
            		    	retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
            		    }
            		    if (retval.type == null) {
            		    	retval.type = validator.getFieldType(staticImports, idName);
            		    }
            		    retval.cond = (id!=null?id.getText():null);
            		    if (firstMember) {
            		        oldIds.add(retval.cond);
            		    }
            		    // An OBJ spelled "return" takes the function's return type, as in
            		    // identifier.
            		    if(retval.cond.equals("return")) {
            		    	retval.type=funcTest.getReturnType();
            		    	}
            		    // Priming is recorded with funcTest only when a type was found for the
            		    // name.
            		    if (retval.type != null && (id != null ? id.getText() : null).contains("'")) {
            			    retval.cond += "'";
            		    	funcTest.addPrime(idName);
            		    }
            		    
            		    retval.line = id.getLine();
            		    retval.characterPosition = id.getCharPositionInLine();
            		

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Picks one of four forms by looking two nodes ahead: ID followed by ARGS is an invocation, ID
     * followed by LBRACKET an array access, ID followed by a node from the listed set a plain
     * identifier, and an OBJ node an object reference. Identifier, array and obj results with a
     * null type are logged here; invocation logs its own.
     */
    public final member_return member(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        member_return retval = new member_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope invocationReturn =null;
        TreeRuleReturnScope id =null;
        TreeRuleReturnScope arr =null;
        TreeRuleReturnScope object =null;

        try {
            int alt39=4;
            int LA39_0 = input.LA(1);

            if ( (LA39_0==ID) ) {
                // The second node decides; the plain-identifier case lists the nodes accepted
                // after the ID, such as DOT, UP, ELSE, RBRACKET, SEMI and any token that starts an
                // expression.
                switch ( input.LA(2) ) {
                case ARGS:
                    {
                    alt39=1;
                    }
                    break;
                case PLUS:
                case TIMES:
                case EQ:
                case GT:
                case LT:
                case NE:
                case LE:
                case GE:
                case AND:
                case OR:
                case ID:
                case IF:
                case IFF:
                case INTEGER:
                case DOT:
                case UP:
                case FALSE:
                case MINUS:
                case NULL:
                case NOT:
                case RETURN:
                case SEMI:
                case THROWS:
                case TRUE:
                case NEG:
                case DIVIDE:
                case DOUBLE:
                case LONG:
                case EXISTS:
                case SHORT:
                case FLOAT:
                case FORALL:
                case STRING:
                case CHARACTER:
                case OBJ:
                case BYTE:
                case VOID:
                case ELSE:
                case RBRACKET:
                    {
                    alt39=2;
                    }
                    break;
                case LBRACKET:
                    {
                    alt39=3;
                    }
                    break;
                default:
                    // For an unexpected second node the exception is built after consuming the ID,
                    // so it reports that node, and the stream is rewound before the exception
                    // reaches the handler.
                    int nvaeMark = input.mark();
                    try {
                        input.consume();
                        NoViableAltException nvae =
                            new NoViableAltException("", 39, 1, input);

                        throw nvae;

                    } finally {
                        input.rewind(nvaeMark);
                    }
                }

            }
            else if ( (LA39_0==OBJ) ) {
                alt39=4;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 39, 0, input);

                throw nvae;

            }
            switch (alt39) {
                case 1 :
                    {
                    pushFollow(FOLLOW_invocation_in_member1551);
                    invocationReturn=invocation(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;

                    retval.cond = (invocationReturn!=null?((invocation_return)invocationReturn).cond:null);
                    			   retval.type = (invocationReturn!=null?((invocation_return)invocationReturn).type:null);
                    			 

                    }
                    break;
                case 2 :
                    {
                    pushFollow(FOLLOW_identifier_in_member1570);
                    id=identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;

                    retval.cond = (id!=null?((identifier_return)id).cond:null);
                    			retval.type = (id!=null?((identifier_return)id).type:null);
                    			int line = (id!=null?((identifier_return)id).line:0);
                    			int characterPosition = (id!=null?((identifier_return)id).characterPosition:0);
                    			
                    			if (retval.type == null) {
                    				// The message carries the ID token's position, which
                    				// identifier copied into its result.
                    				logger.error("Invalid id: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                    			}
                    		  

                    }
                    break;
                case 3 :
                    {
                    pushFollow(FOLLOW_array_in_member1589);
                    arr=array(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;

                    retval.cond = (arr!=null?((array_return)arr).cond:null);
                    			retval.type = (arr!=null?((array_return)arr).type:null);
                    			if (retval.type == null) {
                    				// Array accesses are logged without a position, since
                    				// array_return carries none.
                    				logger.error("Invalid array: " + retval.cond);
                    			}
                    		  

                    }
                    break;
                case 4 :
                    {
                    pushFollow(FOLLOW_obj_in_member1608);
                    object=obj(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

                    state._fsp--;

                    retval.cond = (object!=null?((obj_return)object).cond:null);
                    			   retval.type = (object!=null?((obj_return)object).type:null);
                    			int line = (object!=null?((obj_return)object).line:0);
                    			int characterPosition = (object!=null?((obj_return)object).characterPosition:0);
                    			
                    			if (retval.type == null) {
                    				logger.error("Invalid obj: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                    			}
                    		  

                    }
                    break;

            }
        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Reads "type ID ; guard [; body]" inside a FORALL node. A new quantifier with its bound
     * variable is registered under currentScope before the expressions are walked, and it serves
     * as their scope so structures nested in them attach to it. The guard's conditions go to
     * forall.getGuard() and the optional body's to forall.getPostconditions(); the returned text
     * is a placeholder, not the condition itself.
     */
    public final String forall(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        String cond = null;

        CommonTree id=null;
        SpecType declarationType =null;
        TreeRuleReturnScope boolExp1 =null;
        TreeRuleReturnScope boolExp2 =null;


        		UniversalQuantifier forall = new UniversalQuantifier(QuantifierType.FORALL);
        		
        try {
            {
            pushFollow(FOLLOW_type_in_forall1645);
            declarationType=type();

            state._fsp--;

            id=(CommonTree)match(input,ID,FOLLOW_ID_in_forall1651);

            // The bound variable is declared with the type from type(), which is null if that rule
            // recovered from an error.
            forall.addVariableDeclaration((id!=null?id.getText():null), declarationType);
            			forall.setParent(currentScope);
            			// hasOr records whether the quantifier sits under an enclosing "||".
            			forall.setSubExpression(hasOr);
            			// Registered before the guard is read, so the quantifier is in place even
            			// if reading its expressions fails.
            			currentScope.addNestedScope(forall);
            			cond = "forall_" + forall.getUniqueId(); 
            		  
            match(input,SEMI,FOLLOW_SEMI_in_forall1664);

            pushFollow(FOLLOW_expression_in_forall1670);
            // Both expressions get hasOr false whatever the enclosing value, so comparisons inside
            // split as at top level, but into the quantifier's own lists.
            boolExp1=expression(subexpression, funcTest, forall.getGuard(), forall, false);

            state._fsp--;

            int alt40=2;
            int LA40_0 = input.LA(1);

            // A second SEMI introduces the optional body; without it only the guard list is
            // filled.
            if ( (LA40_0==SEMI) ) {
                alt40=1;
            }
            switch (alt40) {
                case 1 :
                    {
                    match(input,SEMI,FOLLOW_SEMI_in_forall1679);

                    pushFollow(FOLLOW_expression_in_forall1685);
                    boolExp2=expression(subexpression, funcTest, forall.getPostconditions(), forall, false);

                    state._fsp--;

                    }
                    break;

            }

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return cond;
    }



    /**
     * The same structure as forall but with QuantifierType.EXISTS, returning the "exists_"
     * placeholder inside an exists_return.
     */
    public final exists_return exists(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        exists_return retval = new exists_return();
        retval.start = input.LT(1);

        CommonTree id=null;
        SpecType declarationType =null;
        TreeRuleReturnScope boolExp1 =null;
        TreeRuleReturnScope boolExp2 =null;


        		UniversalQuantifier exists = new UniversalQuantifier(QuantifierType.EXISTS);
        		
        try {
            {
            pushFollow(FOLLOW_type_in_exists1718);
            declarationType=type();

            state._fsp--;

            id=(CommonTree)match(input,ID,FOLLOW_ID_in_exists1724);

            exists.addVariableDeclaration((id!=null?id.getText():null), declarationType);
            			exists.setParent(currentScope);
            			exists.setSubExpression(hasOr);
            			currentScope.addNestedScope(exists);
            			// The placeholder pairs "exists_" with the quantifier's unique id, so two
            			// quantifiers in one condition get distinct names.
            			retval.cond = "exists_" + exists.getUniqueId(); 
            		  
            match(input,SEMI,FOLLOW_SEMI_in_exists1736);

            pushFollow(FOLLOW_expression_in_exists1742);
            boolExp1=expression(subexpression, funcTest, exists.getGuard(), exists, false);

            state._fsp--;

            int alt41=2;
            int LA41_0 = input.LA(1);

            if ( (LA41_0==SEMI) ) {
                alt41=1;
            }
            switch (alt41) {
                case 1 :
                    {
                    match(input,SEMI,FOLLOW_SEMI_in_exists1751);

                    pushFollow(FOLLOW_expression_in_exists1757);
                    boolExp2=expression(subexpression, funcTest, exists.getPostconditions(), exists, false);

                    state._fsp--;

                    }
                    break;

            }

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Reads "ID [ index ]": the identifier resolves the array name, the index is any expression,
     * and cond becomes "name[index]", e.g. "vals[i]".
     */
    public final array_return array(boolean post, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        array_return retval = new array_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope id =null;
        TreeRuleReturnScope exp =null;

        try {
            {
            pushFollow(FOLLOW_identifier_in_array1779);
            id=identifier(post, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

            state._fsp--;

            match(input,LBRACKET,FOLLOW_LBRACKET_in_array1782);

            pushFollow(FOLLOW_expression_in_array1788);
            // The index expression is walked with the same flags, scope and condHolder as the
            // access itself.
            exp=expression(post, funcTest, condHolder, currentScope, hasOr);

            state._fsp--;

            match(input,RBRACKET,FOLLOW_RBRACKET_in_array1791);

            retval.cond = (id != null ? ((identifier_return)id).cond : null) + "[" + (exp != null ? ((expression_return)exp).cond : null) + "]";
            			  // The element type comes from validator.getArrayComponentType with
            			  // currentType's class and the identifier's source text stripped of '
            			  // marks, so "vals'[i]" looks up "vals".
            			  retval.type = validator.getArrayComponentType(currentType.getRepresentedClass(), (id != null ? input.getTokenStream().toString(input.getTreeAdaptor().getTokenStartIndex(id.start), input.getTreeAdaptor().getTokenStopIndex(id.start)) : null).replace("'", ""));
            			

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Rebuilds a prefix operator around one operand. The operand is walked as a subexpression in
     * OR context, so comparisons inside it are not appended on their own, and the result is token
     * + "(" + operand + ")": "!" over "x > 0" gives "!(x > 0)". The type is the operand's,
     * unchanged.
     */
    public final unary_return unary(String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, int lineNumber, int characterPosition, boolean hasOr) throws RecognitionException {
        unary_return retval = new unary_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope ret =null;

        try {
            {
            pushFollow(FOLLOW_expression_in_unary1817);
            ret=expression(true, funcTest, condHolder, currentScope, true);

            state._fsp--;

            retval.cond = token; 
            		   			retval.cond += "(" + (ret != null ? ((expression_return)ret).cond : null) + ")";
            		  			retval.type = ret != null ? ((expression_return)ret).type : null;
            		  			// Appended as a single condition when the unary is top level.
            		  			if (!subexpression) {
            		  				condHolder.add(retval.cond);
            		  			}
            		 

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Walks two operand expressions, checks their types against the operator and decides whether
     * the combination is appended to condHolder. There is no try block here, so a
     * RecognitionException from an operand reaches the calling expression's handler.
     */
    public final binary_return binary(String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, int lineNumber, int characterPosition) throws RecognitionException {
        binary_return retval = new binary_return();
        retval.start = input.LT(1);


        		String leftExpCond = "";
        		// The column is shown 1-based in type error messages.
        		String errorPosition = "line: " + lineNumber + " character: " + (characterPosition + 1);
        		// An "||" switches both operands into OR context, which stops comparisons beneath
        		// it from being appended on their own.
        		if (token.equals("||")) {
        			hasOr = true;
        		}
        		// Operands are subexpressions unless this is an "&&" outside any OR with a
        		// top-level caller; so "a > 0 && b > 0" at top level walks each comparison with
        		// subexpression false.
        		subexpression = subexpression || (!token.equals("&&") || hasOr);
        		
            // Left operand first, then right, matching the child order under the operator node.
            expression_return leftExp = expression(subexpression, funcTest, condHolder, currentScope, hasOr);

            SpecType leftExpType = leftExp.type;
            			leftExpCond = leftExp.cond; 
            	
            expression_return rightExp = expression(subexpression, funcTest, condHolder, currentScope, hasOr);

            // A left operand without a type accepts only an untyped or SpecNull right side; any
            // other right type is reported.
            if (leftExpType == null) {
            			// Expected is null
            			if (rightExp.type != null && !(rightExp.type instanceof SpecNull)) {
            				logger.error("Expected type: " + leftExpType + ", but found: " + rightExp.type + " at " + errorPosition);
            			}		
            		} else {
            			// Expected is not null
            			if(rightExp == null || rightExp.type == null || rightExp.type.getRepresentedClass() == SpecNull.class) {
            				// Null is assignable to whatever (Except natives).
            			} else {
            				// Object classes of the two operands, compared below with
            				// isAssignableFrom.
            				Class leftExpTypeClass = leftExpType.getObjectClass();
            				Class rightExpTypeClass = rightExp.type.getObjectClass();
            				Class expectedTypeClass = expectedTypeRepresentedClassMap.get(token);
            				
            				// If either side has no object class the compatibility checks are
            				// skipped.
            				if (leftExpTypeClass == null) {
            					retval.type = rightExp.type;
            				} else if (rightExpTypeClass == null) {
            					retval.type = leftExpType;
            				} else if (expectedTypeClass == null) {
            					// Both operands must have compatible types
            					if (!leftExpTypeClass.isAssignableFrom(rightExpTypeClass) 
            					  && !rightExpTypeClass.isAssignableFrom(leftExpTypeClass)
            					  && !(leftExpTypeClass.getName().equals(rightExpTypeClass.getName())) 
            					  && !(Character.class.isAssignableFrom(leftExpTypeClass) && Number.class.isAssignableFrom(rightExpTypeClass))
            					  && !(Character.class.isAssignableFrom(rightExpTypeClass) && Number.class.isAssignableFrom(leftExpTypeClass))
            					  && !(Number.class.isAssignableFrom(leftExpTypeClass) && Number.class.isAssignableFrom(rightExpTypeClass))) {
            						// For "==" and "!=" the sides pass when either is assignable
            						// to the other, the class names match, one is Character and
            						// the other Number, or both are Number: Integer against Double
            						// passes, String against Integer is reported.
            						logger.error("Expected type: " + leftExpType + " but found: " + rightExp.type + " at " + errorPosition);
            					}
            				} else {
            					// Expected type is specified.
            					if(Number.class.isAssignableFrom(expectedTypeClass) 
            					   && (Character.class.isAssignableFrom(leftExpTypeClass) || Number.class.isAssignableFrom(leftExpTypeClass))
            					   && (Character.class.isAssignableFrom(rightExpTypeClass) || Number.class.isAssignableFrom(rightExpTypeClass))) {
            						// Numeric and character operands are accepted for numeric operators.
            					} else {
            						// A numeric operator accepts any mix of Number and Character
            						// operands, e.g. 'a' + 1; otherwise the left side is checked
            						// against the expected class before the right, and only the
            						// first mismatch is reported. "&&" with an Integer left
            						// operand logs "Expected type: class java.lang.Boolean".
            						if (!expectedTypeClass.isAssignableFrom(leftExpTypeClass)) {
            							logger.debug("Number.isAssignableFrom(" + expectedTypeClass + "): " + Number.class.isAssignableFrom(expectedTypeClass));
            							logger.debug("Character.class.isAssignableFrom(" + leftExpTypeClass + ") :" + Character.class.isAssignableFrom(leftExpTypeClass));
            							logger.debug("Character.class.isAssignableFrom(" + rightExpTypeClass + ") :" + Character.class.isAssignableFrom(rightExpTypeClass));
            							logger.error("Expected type: " + expectedTypeRepresentedClassMap.get(token) + " but found: " + leftExpType + " at " + errorPosition);
            						} else if (!expectedTypeClass.isAssignableFrom(rightExpTypeClass)) {
            							logger.error("Expected type: " + expectedTypeRepresentedClassMap.get(token) + " but found: " + rightExp.type + " at " + errorPosition);
            						}
            					}
            				}
            				// For arithmetic operators this remains the result type, so 2 * 1.5
            				// takes the double's type from the right operand.
            				retval.type = rightExp.type;
            			}   			
            		}
            		// Operators mapped to SpecBoolean get the symbol table's type for that class;
            		// SpecNumber-mapped operators keep the type set above.
            		if (operatorReturnTypeMap.containsKey(token) && !(operatorReturnTypeMap.get(token).isAssignableFrom(SpecNumber.class))) {
            			retval.type = validator.getType(operatorReturnTypeMap.get(token));
            		}
            		// Under an OR, comparisons and arithmetic only build text. Outside one, a
            		// comparison is appended as "left op right", while arithmetic and "&&" only
            		// build text, because each conjunct of "&&" has appended itself. So "a > 0 &&
            		// b > 0" appends two entries.
            		if (!token.equals("&&") && !token.equals("||") && hasOr) {
            			retval.cond = leftExpCond + " " + token + " " + rightExp.cond;
            		} else if (!(token.equals("&&") || token.equals("||")) && !(token.equals("+") || token.equals("-") || token.equals("*") || token.equals("/"))) { 
            			condHolder.add(leftExpCond + " " + token + " " + rightExp.cond);
            			retval.cond = leftExpCond + " " + token + " " + rightExp.cond;						
            		} else if (token.equals("||")) {
            			// An "||" appends its sides in parentheses while its returned cond has
            			// none: "(a > 0) || (b > 0)" is appended and "a > 0 || b > 0" returned.
            			condHolder.add("(" + leftExpCond + ") || (" + rightExp.cond + ")");
            			retval.cond = leftExpCond + " || " + rightExp.cond;
            		} else if (token.equals("&&") && hasOr) {
            			retval.cond = leftExpCond + " " + token + " " + rightExp.cond;
            		} else {
            			retval.cond = leftExpCond + " " + token + " " + rightExp.cond;
            		}
        return retval;
    }



    /**
     * Resolves "name(args)" on currentType: the identifier supplies the method name, ARGS
     * optionally holds argument expressions, and validator.getFunctionType selects the method from
     * the argument classes. A call with no argument nodes becomes "name()" and is looked up with a
     * null class list; "max(a, b)" passes the classes of a and b in order.
     */
    public final invocation_return invocation(boolean post, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        invocation_return retval = new invocation_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope id =null;
        TreeRuleReturnScope arg =null;

        try {
            {
            pushFollow(FOLLOW_identifier_in_invocation1865);
            id=identifier(post, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);

            state._fsp--;

            match(input,ARGS,FOLLOW_ARGS_in_invocation1873);

            if ( input.LA(1)==DOWN ) {
                match(input, DOWN, null);
                pushFollow(FOLLOW_arguments_in_invocation1880);
                arg=arguments(post, funcTest, condHolder, currentScope, hasOr);

                state._fsp--;

                match(input, UP, null);
            }

            // Prime marks are removed from the method name before lookup, while cond keeps them.
            String idName = (id != null ? ((identifier_return)id).cond : null).replace("'", "");
            			
            			if (arg == null) {
            			 	retval.cond = (id != null ? ((identifier_return)id).cond : null) + "()";
            			 	retval.type = validator.getFunctionType(currentType, idName, (List)null);
            			 } else {
            			  	retval.cond = (id != null ? ((identifier_return)id).cond : null) + "(" + (arg != null ? ((arguments_return)arg).cond : null) + ")";
            			 	retval.type = validator.getFunctionType(currentType, idName, (arg != null ? ((arguments_return)arg).classes : null));
            			 }
            			 
            			// An unresolved method is logged at the identifier's position and leaves
            			// type null for the caller.
            			if (retval.type == null) {
            				logger.error("Invalid invocation: " + retval.cond + " at line: " + ((id != null) ? ((identifier_return)id).line : 0) + "  at character: " + ((id != null) ? ((identifier_return)id).characterPosition : 0));
            			}
            		

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Reads a FIELDS node holding DOT ID pairs into fieldIds in order, e.g. ". a . b" gives [a,
     * b], and asks the symbol table whether that chain exists on the class under test; a failed
     * check is logged at the last ID's line, one column to its left.
     */
    public final fields_return fields() throws RecognitionException {
        fields_return retval = new fields_return();
        retval.start = input.LT(1);

        CommonTree id=null;

        try {
            {
            match(input,FIELDS,FOLLOW_FIELDS_in_fields1905);

            if ( input.LA(1)==DOWN ) {
                match(input, DOWN, null);
                {
                loop42:
                do {
                    int alt42=2;
                    int LA42_0 = input.LA(1);

                    if ( (LA42_0==DOT) ) {
                        alt42=1;
                    }


                    switch (alt42) {
                	case 1 :
                	    {
                	    match(input,DOT,FOLLOW_DOT_in_fields1909);

                	    // Each DOT must be followed by an ID, otherwise match raises a
                	    // RecognitionException.
                	    id=(CommonTree)match(input,ID,FOLLOW_ID_in_fields1913);

                	    retval.fieldIds.add((id!=null?id.getText():null));

                	    }
                	    break;

                	default :
                	    break loop42;
                    }
                } while (true);


                }


                match(input, UP, null);
            }

            // The check runs once, after every pair has been read, over the whole path.
            if (!validator.doSubComponentsExist(imports, objectName, retval.fieldIds)) {
            		    	logger.error("Illegal field access at line: " + id.getLine() + " at character: " + (id.getCharPositionInLine() - 1));
            		    }
            			

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Walks each argument expression in order, appending its text plus ", " and its type's
     * represented class. With no arguments cond stays "" and classes stays empty.
     */
    public final arguments_return arguments(boolean postCondition, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        arguments_return retval = new arguments_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope arg =null;

        try {
            {
            loop43:
            do {
                int alt43=2;
                int LA43_0 = input.LA(1);

                if ( (LA43_0==AND||LA43_0==BYTE||LA43_0==CHARACTER||LA43_0==DIVIDE||LA43_0==DOUBLE||LA43_0==EQ||LA43_0==EXISTS||LA43_0==FALSE||LA43_0==FLOAT||LA43_0==FORALL||(LA43_0 >= GE && LA43_0 <= IFF)||LA43_0==INTEGER||(LA43_0 >= LE && LA43_0 <= LONG)||(LA43_0 >= LT && LA43_0 <= MINUS)||(LA43_0 >= NE && LA43_0 <= NEG)||(LA43_0 >= NOT && LA43_0 <= NULL)||(LA43_0 >= OBJ && LA43_0 <= OR)||LA43_0==PLUS||LA43_0==RETURN||LA43_0==SHORT||LA43_0==STRING||(LA43_0 >= THROWS && LA43_0 <= TRUE)||LA43_0==VOID) ) {
                    alt43=1;
                }


                switch (alt43) {
            	case 1 :
            	    {
            	    pushFollow(FOLLOW_expression_in_arguments1949);
            	    arg=expression(postCondition, funcTest, condHolder, currentScope, hasOr);

            	    state._fsp--;

            	    // classes keeps one entry per argument, in the same order as the text.
            	    retval.cond += (arg != null ? ((expression_return)arg).cond : null) + ", "; retval.classes.add((arg != null ? ((expression_return)arg).type : null).getRepresentedClass());

            	    }
            	    break;

            	default :
            	    break loop43;
                }
            } while (true);

            // After "a" and "b" cond is "a, b, ", and the last two characters are cut to give "a,
            // b".
            if (retval.cond.length() > 0) {	
            		  	retval.cond = retval.cond.substring(0, retval.cond.length() - 2);
            		  }
            		 

            }

        }
    	 catch (RecognitionException re) { if ( !state.errorRecovery ) { state.syntaxErrors++; state.errorRecovery=true; String msg = getErrorMessage(re, TestGenerator.tokenNames); msg = msg.replace("mismatched tree node: ", "found: "); msg  = msg.replace("expecting ", " expecting: "); msg = msg + " at line: " + re.line + " at character: " + (re.charPositionInLine + 1); logger.error(msg); } recover(input,re);  }
    		catch (RewriteEmptyStreamException exception) {
    			logger.error(exception.getMessage().split("rule")[0].replace("\n", ""));
    		} 
    		catch (NoSuchElementException e) {
    			// do nothing;
    		}
        finally {
        }
        return retval;
    }



    /**
     * Returns the instance's own list, not a copy; verify does not clear it, so FuncTests from
     * successive verify calls on one instance accumulate.
     */
    public final List<FuncTest> getFuncTests() throws RecognitionException {
        List<FuncTest> tests = null;

             tests = funcTests; 

        return tests;
    }



    /**
     * Warnings held by the logger created in the latest verify call, such as a class that could
     * not be resolved.
     */
    public final Collection<String> getWarningMessages() throws RecognitionException {
        Collection<String> warningMessages = null;

             warningMessages = logger.getWarnings(); 

        return warningMessages;
    }



    /**
     * Errors held by the same logger, covering syntax errors, type mismatches and unresolved names
     * found during the walk.
     */
    public final Collection<String> getErrorMessages() throws RecognitionException {
        Collection<String> errorMessages = null;

             errorMessages = logger.getErrors(); 

        return errorMessages;
    }


    /**
     * Follow sets, one per element a rule may fail on, pushed by pushFollow so recover knows where
     * parsing can resume; each name pairs the element with the rule it appears in.
     */
    public static final BitSet FOLLOW_program_in_verify65 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_PROGRAM_in_program95 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_function_in_program97 = new BitSet(new long[]{4398046511112L});
    public static final BitSet FOLLOW_FUNCTION_in_function152 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_ID_in_function159 = new BitSet(new long[]{290482313538748416L, 69021466656L});
    public static final BitSet FOLLOW_type_in_function168 = new BitSet(new long[]{256L});
    public static final BitSet FOLLOW_ARGTYPES_in_function173 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_type_in_function180 = new BitSet(new long[]{35184372088832L});
    public static final BitSet FOLLOW_ID_in_function186 = new BitSet(new long[]{290482313538748424L, 69021466656L});
    public static final BitSet FOLLOW_PRE_in_function216 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_function221 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_POST_in_function240 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_function245 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_INT_in_type286 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type291 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type293 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type296 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_BYTE_in_type308 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type313 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type315 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type318 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LONGDECL_in_type330 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type335 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type337 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type340 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_SHORT_in_type352 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type357 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type359 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type362 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_DOUB_in_type374 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type379 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type381 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type384 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_FLOAT_in_type396 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type401 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type403 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type406 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_CHAR_in_type418 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type423 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type425 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type428 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_BOOL_in_type440 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type445 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type447 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type450 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_STRING_in_type462 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_LBRACKET_in_type467 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type469 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type472 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_OBJ_in_type488 = new BitSet(new long[]{1188950301625810946L, 32L});
    public static final BitSet FOLLOW_generic_in_type509 = new BitSet(new long[]{1188950301625810946L, 32L});
    public static final BitSet FOLLOW_LBRACKET_in_type524 = new BitSet(new long[]{2251799813685248L, 1048576L});
    public static final BitSet FOLLOW_INT_in_type526 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_type529 = new BitSet(new long[]{36028797018963970L});
    public static final BitSet FOLLOW_VOID_in_type553 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OBJ_in_generic578 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_LT_in_generic591 = new BitSet(new long[]{1152921504606846976L, 32L});
    public static final BitSet FOLLOW_generic_in_generic597 = new BitSet(new long[]{1152939096793939968L, 32L});
    public static final BitSet FOLLOW_generic_in_generic601 = new BitSet(new long[]{1152939096793939968L, 32L});
    public static final BitSet FOLLOW_COMMA_in_generic607 = new BitSet(new long[]{1152921504606846976L, 32L});
    public static final BitSet FOLLOW_generic_in_generic613 = new BitSet(new long[]{1152939096793939968L, 32L});
    public static final BitSet FOLLOW_generic_in_generic616 = new BitSet(new long[]{1152939096793939968L, 32L});
    public static final BitSet FOLLOW_GT_in_generic622 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NOT_in_expression649 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_unary_in_expression655 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_NEG_in_expression671 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_unary_in_expression677 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TIMES_in_expression693 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression699 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_DIVIDE_in_expression715 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression721 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_EQ_in_expression737 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression743 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_GT_in_expression759 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression765 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_LT_in_expression781 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression787 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_NE_in_expression803 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression809 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_LE_in_expression825 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression831 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_GE_in_expression847 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression853 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_OR_in_expression869 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression875 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_AND_in_expression891 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression897 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_PLUS_in_expression913 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression919 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_MINUS_in_expression935 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression941 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_ifStatement_in_expression956 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_iffStatement_in_expression970 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_member_in_expression984 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_DOT_in_expression1006 = new BitSet(new long[]{35184372088832L, 32L});
    public static final BitSet FOLLOW_member_in_expression1012 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_RETURN_in_expression1044 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_DOT_in_expression1059 = new BitSet(new long[]{35184372088832L, 32L});
    public static final BitSet FOLLOW_member_in_expression1065 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_THROWS_in_expression1090 = new BitSet(new long[]{35184372088832L, 32L});
    public static final BitSet FOLLOW_member_in_expression1096 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_factor_in_expression1115 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FORALL_in_expression1126 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_forall_in_expression1132 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_EXISTS_in_expression1144 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_exists_in_expression1150 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_INTEGER_in_factor1179 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_LONG_in_factor1193 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_DOUBLE_in_factor1207 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FLOAT_in_factor1221 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_SHORT_in_factor1234 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_BYTE_in_factor1247 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CHARACTER_in_factor1260 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_STRING_in_factor1274 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TRUE_in_factor1284 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FALSE_in_factor1299 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NULL_in_factor1314 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_VOID_in_factor1324 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_IFF_in_iffStatement1359 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_iffStatement1365 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_iffStatement1380 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_IF_in_ifStatement1422 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_ifStatement1428 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_ifStatement1443 = new BitSet(new long[]{536870920L});
    public static final BitSet FOLLOW_ELSE_in_ifStatement1455 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_ifStatement1461 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_ID_in_identifier1497 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OBJ_in_obj1527 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_invocation_in_member1551 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_member1570 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_array_in_member1589 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_obj_in_member1608 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_type_in_forall1645 = new BitSet(new long[]{35184372088832L});
    public static final BitSet FOLLOW_ID_in_forall1651 = new BitSet(new long[]{0L, 16777216L});
    public static final BitSet FOLLOW_SEMI_in_forall1664 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_forall1670 = new BitSet(new long[]{2L, 16777216L});
    public static final BitSet FOLLOW_SEMI_in_forall1679 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_forall1685 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_type_in_exists1718 = new BitSet(new long[]{35184372088832L});
    public static final BitSet FOLLOW_ID_in_exists1724 = new BitSet(new long[]{0L, 16777216L});
    public static final BitSet FOLLOW_SEMI_in_exists1736 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_exists1742 = new BitSet(new long[]{2L, 16777216L});
    public static final BitSet FOLLOW_SEMI_in_exists1751 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_exists1757 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_array1779 = new BitSet(new long[]{36028797018963968L});
    public static final BitSet FOLLOW_LBRACKET_in_array1782 = new BitSet(new long[]{-5543657730905702368L, 76541854061L});
    public static final BitSet FOLLOW_expression_in_array1788 = new BitSet(new long[]{0L, 1048576L});
    public static final BitSet FOLLOW_RBRACKET_in_array1791 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_expression_in_unary1817 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_invocation1865 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_ARGS_in_invocation1873 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_arguments_in_invocation1880 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_FIELDS_in_fields1905 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_DOT_in_fields1909 = new BitSet(new long[]{35184372088832L});
    public static final BitSet FOLLOW_ID_in_fields1913 = new BitSet(new long[]{67108872L});
    public static final BitSet FOLLOW_expression_in_arguments1949 = new BitSet(new long[]{-5543657730905702366L, 76541854061L});

}
