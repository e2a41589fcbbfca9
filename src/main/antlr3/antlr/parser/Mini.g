/*
 * The SPEST spec grammar. It reads a Java source file flat: the package, the imports, and every method or
 * constructor that a spec comment opens with "/*@" and closes with "@*" "/" precedes; every other token is passed
 * over. Its tree, ^(PROGRAM ^(FUNCTION ...)*), is walked by antlr.parser.TestGenerator, whose token names it
 * shares: the names below (tokens and lexer rules together) must stay exactly those, for ANTLR numbers them in
 * the order of their names.
 */
grammar Mini;

options {
    output = AST;
    ASTLabelType = CommonTree;
}

tokens {
    ARGS; ARGTYPES; ARRAY; BLOCK; DECL; DECLLIST; DECLS; FIELDS; FUN; FUNCS; FUNCTION; INVOKE; NEG; PARAMS;
    PRECOND; PROGRAM; RETTYPE; STMTS; TYPE; TYPES;
}

@header {
package antlr.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import message.PersistentLogger;
}

@lexer::header {
package antlr;
}

@members {
    private static final Set<String> MODIFIERS = new HashSet<String>(Arrays.asList("final", "synchronized",
            "native", "default", "strictfp", "transient", "volatile"));
    private Collection<String> fileImports = new ArrayList<String>();
    private Collection<String> staticImportNames = new ArrayList<String>();
    /** Keeps the file's warnings and errors, and passes them on to the console */
    private PersistentLogger logger = new PersistentLogger(MiniParser.class, new File(""));

    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        logger.error(getErrorHeader(e) + " " + getErrorMessage(e, tokenNames));
    }
}

@lexer::members {
    private boolean inSpec = false;

    /** The keyword the text of an identifier stands for, or ID; the spec keywords count only in a spec. */
    private int keyword(String text) {
        switch (text) {
            case "abstract": return ABSTRACT;
            case "boolean": return BOOL;
            case "byte": return BYTE;
            case "char": return CHAR;
            case "double": return DOUB;
            case "else": return ELSE;
            case "false": return FALSE;
            case "float": return FLOAT;
            case "if": return IF;
            case "import": return IMPORT;
            case "int": return INT;
            case "long": return LONGDECL;
            case "new": return NEW;
            case "null": return NULL;
            case "private": return PRIVATE;
            case "protected": return PROTECTED;
            case "public": return PUBLIC;
            case "return": return RETURN;
            case "short": return SHORT;
            case "static": return STATIC;
            case "throws": return THROWS;
            case "true": return TRUE;
            case "void": return VOID;
            case "pre": return inSpec ? PRE : ID;
            case "post": return inSpec ? POST : ID;
            case "forall": return inSpec ? FORALL : ID;
            case "exists": return inSpec ? EXISTS : ID;
            case "iff": return inSpec ? IFF : ID;
            default: return ID;
        }
    }
}

// ---------------------------------------------------------------------------------------------------------------
// Parser: the file

program[File f]
@init {
    CommonTree root = new CommonTree(new CommonToken(PROGRAM, "PROGRAM"));
    logger = new PersistentLogger(MiniParser.class, f);
}
    :   (   fn=function { if ($fn.tree != null && $fn.valid) root.addChild($fn.tree); }
        |   importDeclaration
        |   otherToken
        )*
        EOF
        -> {root}
    ;

otherToken
    :   ~(Start | IMPORT)
    ;

getFileImports returns [Collection<String> returnImports]
    :   { $returnImports = fileImports; }
    ;

getStaticImports returns [Collection<String> returnImports]
    :   { $returnImports = staticImportNames; }
    ;

getWarningMessages returns [Collection<String> warningMessages]
    :   { $warningMessages = logger.getWarnings(); }
    ;

getErrorMessages returns [Collection<String> errorMessages]
    :   { $errorMessages = logger.getErrors(); }
    ;

importDeclaration
    :   IMPORT (s=STATIC)? n=importName SEMI
        {
            if ($s != null) staticImportNames.add($n.name);
            else fileImports.add($n.name);
        }
    ;

importName returns [String name]
    :   a=(ID | OBJ) { $name = $a.text; }
        (DOT (b=(ID | OBJ) { $name += "." + $b.text; } | TIMES { $name += ".*"; }))*
    ;

// A spec and the header it precedes; a spec before anything else (a field, a class) gives no tree.
function returns [boolean valid]
@init {
    int errorCount = state.syntaxErrors;
}
@after {
    $valid = state.syntaxErrors == errorCount;
}
    :   s=Start (pre+=preSection | post+=postSection)* End (options {greedy=true;} : modifier)*
        (   (methodHead) => m=methodHead -> ^(FUNCTION[$s, "FUNCTION"] $m $pre* $post*)
        |   (constructorHead) => c=constructorHead -> ^(FUNCTION[$s, "FUNCTION"] $c $pre* $post*)
        |   { logger.warn("line " + $s.line + ": the spec is not followed by a method or constructor, so it was skipped"); }
            ->
        )
    ;

methodHead
    :   typeParameters? t=resultType n=(ID | OBJ) l=LPAREN p=parameters? RPAREN
        -> ID[$n] $t ^(ARGTYPES[$l, "ARGTYPES"] $p?)
    ;

constructorHead
    :   typeParameters? n=OBJ l=LPAREN p=parameters? RPAREN
        -> $n ^(ARGTYPES[$l, "ARGTYPES"] $p?)
    ;

modifier
    :   annotation
    |   PUBLIC
    |   PRIVATE
    |   PROTECTED
    |   STATIC
    |   ABSTRACT
    |   { MODIFIERS.contains(input.LT(1).getText()) }? => ID
    ;

annotation
    :   ANNOTATION qualifiedName (LPAREN balanced RPAREN)?
    ;

balanced
    :   (~(LPAREN | RPAREN) | LPAREN balanced RPAREN)*
    ;

typeParameters
    :   LT (~(LT | GT) | typeParameters)* GT
    ;

parameters
    :   parameter (COMMA! parameter)*
    ;

// C-style dimensions after the name go before it; varargs are an array
parameter
    :   modifier* t=type v=varargs? n=(ID | OBJ) (l+=LBRACKET r+=RBRACKET)*
        -> $t $v? ($l $r)* ID[$n]
    ;

varargs
    :   d=DOT DOT DOT -> LBRACKET[$d, "["] RBRACKET[$d, "]"]
    ;

resultType
    :   VOID
    |   type
    ;

type
    :   primitiveType dims?
    |   classType dims?
    ;

primitiveType
    :   INT | BYTE | LONGDECL | SHORT | DOUB | FLOAT | CHAR | BOOL
    ;

dims
    :   (LBRACKET RBRACKET)+
    ;

// A class name, qualified or not, is one OBJ node that carries its whole text
classType
    :   q=qualifiedName typeArguments? -> OBJ[$q.start, $q.name] typeArguments?
    ;

qualifiedName returns [String name]
    :   a=(ID | OBJ) { $name = $a.text; } (DOT b=(ID | OBJ) { $name += "." + $b.text; })*
    ;

typeArguments
    :   LT typeArgument (COMMA typeArgument)* GT
    ;

// "? extends T" stands for T, "?" for Object; dimensions inside <..> are dropped
typeArgument
    :   c=classType dims? -> $c
    |   q=QUESTION (ID b=classType dims? -> $b | -> OBJ[$q, "Object"])
    |   p=primitiveType dims -> OBJ[$p.start, "Object"]
    ;

// ---------------------------------------------------------------------------------------------------------------
// Parser: the spec

preSection
    :   p=PRE COLON (e+=expression (SEMI e+=expression)* SEMI?)? -> ^({adaptor.create(PRE, $p)} $e)*
    ;

postSection
    :   p=POST COLON (e+=expression (SEMI e+=expression)* SEMI?)? -> ^({adaptor.create(POST, $p)} $e)*
    ;

expression
    :   ifExpression
    |   iffExpression
    ;

ifExpression
    :   IF LPAREN g=expression RPAREN t=expression (options {greedy=true;} : ELSE e=expression)?
        -> ^(IF $g $t (ELSE $e)?)
    ;

iffExpression
    :   orExpression (IFF^ orExpression)?
    ;

orExpression
    :   andExpression (OR^ andExpression)*
    ;

andExpression
    :   equalityExpression (AND^ equalityExpression)*
    ;

equalityExpression
    :   relationalExpression ((EQ^ | NE^) relationalExpression)*
    ;

relationalExpression
    :   additiveExpression ((LT^ | GT^ | LE^ | GE^) additiveExpression)*
    ;

additiveExpression
    :   multiplicativeExpression ((PLUS^ | MINUS^) multiplicativeExpression)*
    ;

multiplicativeExpression
    :   unaryExpression ((TIMES^ | DIVIDE^) unaryExpression)*
    ;

unaryExpression
    :   NOT^ unaryExpression
    |   m=MINUS unaryExpression -> ^(NEG[$m] unaryExpression)
    |   primary
    ;

primary
    :   LPAREN! expression RPAREN!
    |   quantifier
    |   RETURN (DOT member)*
    |   t=THROWS q=qualifiedName -> $t OBJ[$q.start, $q.name]
    |   member (DOT member)*
    |   literal
    ;

quantifier
    :   q=(FORALL | EXISTS) LPAREN t=type v=(ID | OBJ) s=SEMI g=expression (s2=SEMI b=expression)? RPAREN
        -> ^($q $t ID[$v] $s $g ($s2 $b)?)
    ;

member
    :   i=ID l=LPAREN (a+=expression (COMMA a+=expression)*)? RPAREN -> $i ^(ARGS[$l, "ARGS"] $a*)
    |   ID LBRACKET expression RBRACKET
    |   ID
    |   OBJ
    ;

literal
    :   INTEGER | LONG | DOUBLE | CHARACTER | STRING | TRUE | FALSE | NULL | VOID
    |   f=FLOT -> FLOAT[$f]
    ;

// ---------------------------------------------------------------------------------------------------------------
// Lexer

Start : '/*@' { inSpec = true; } ;

End : '@*/' { inSpec = false; } ;

IGNORE
    :   ('/**/' | '/*' ~'@' (options {greedy=false;} : .)* '*/') { $channel = HIDDEN; }
    ;

// in a spec, a line comment ends where the spec does
INLINECOMMMENT
    :   '//' ({ !(inSpec && input.LA(1) == '@' && input.LA(2) == '*' && input.LA(3) == '/') }? => ~('\n' | '\r'))*
        { $channel = HIDDEN; }
    ;

WS : (' ' | '\t' | '\r' | '\n' | '\f' | '\u0000'..'\u0008' | '\u000E'..'\u001F')+ { $channel = HIDDEN; } ;

ID
    :   ('a'..'z' | UNDERSCORE | DOLLARSIGN | '\u00C0'..'\uFFFE')
        ('a'..'z' | 'A'..'Z' | '0'..'9' | UNDERSCORE | DOLLARSIGN | '\u00C0'..'\uFFFE')* PRIME?
        { $type = keyword(getText()); }
    ;

OBJ : 'A'..'Z' ('a'..'z' | 'A'..'Z' | '0'..'9' | UNDERSCORE | DOLLARSIGN | '\u00C0'..'\uFFFE')* ;

// Whole numbers; a suffix, a fraction or an exponent makes them LONG, DOUBLE or FLOT
INTEGER
    :   '0' ('x' | 'X' | 'b' | 'B') ('0'..'9' | 'a'..'f' | 'A'..'F' | '_')*
        (   ('l' | 'L') { $type = LONG; }
        |   ('.' ('0'..'9' | 'a'..'f' | 'A'..'F' | '_')*)? ('p' | 'P') ('+' | '-')? ('0'..'9')+ { $type = DOUBLE; }
            (('d' | 'D') | ('f' | 'F') { $type = FLOT; })?
        )?
    |   '0'..'9' ('0'..'9' | '_')*
        (   ('l' | 'L') { $type = LONG; }
        |   ('.' ('0'..'9')* { $type = DOUBLE; })? (('e' | 'E') ('+' | '-')? ('0'..'9')+ { $type = DOUBLE; })?
            (('d' | 'D') { $type = DOUBLE; } | ('f' | 'F') { $type = FLOT; })?
        )
    ;

DOT
    :   '.' (('0'..'9')+ { $type = DOUBLE; } (('e' | 'E') ('+' | '-')? ('0'..'9')+)?
            (('d' | 'D') | ('f' | 'F') { $type = FLOT; })?)?
    ;

CHARACTER : QUOTE (ESCAPE ('0'..'9' | 'a'..'f' | 'A'..'F')* | ~('\\' | '\'' | '\n' | '\r')) QUOTE ;

STRING
    :   '"""' (options {greedy=false;} : .)* '"""'
    |   '"' (ESCAPE | ~('\\' | '"' | '\n' | '\r'))* '"'
    ;

AND : '&&' ;
OR : '||' ;
BITWISEAND : '&' ;
BITWISEOR : '|' ;
CARET : '^' | '~' ;
EQ : '==' ;
NE : '!=' ;
ASSIGN : '=' ;
LE : '<=' ;
GE : '>=' ;
LT : '<' ;
GT : '>' ;
PLUS : '+' ;
MINUS : '-' ;
TIMES : '*' ;
DIVIDE : '/' ;
MOD : '%' ;
NOT : '!' ;
QUESTION : '?' ;
COLON : ':' ;
SEMI : ';' ;
COMMA : ',' ;
LPAREN : '(' ;
RPAREN : ')' ;
LBRACE : '{' ;
RBRACE : '}' ;
LBRACKET : '[' ;
RBRACKET : ']' ;
ANNOTATION : '@' ;
NUMBERSIGN : '#' | '\\' | '`' ;

// Keywords: the ID rule gives their types (see keyword()); FLOAT is also the type of a float literal
fragment ABSTRACT : 'abstract' ;
fragment BOOL : 'boolean' ;
fragment BYTE : 'byte' ;
fragment CHAR : 'char' ;
fragment DOUB : 'double' ;
fragment ELSE : 'else' ;
fragment EXISTS : 'exists' ;
fragment FALSE : 'false' ;
fragment FLOAT : 'float' ;
fragment FORALL : 'forall' ;
fragment IF : 'if' ;
fragment IFF : 'iff' ;
fragment IMPORT : 'import' ;
fragment INT : 'int' ;
fragment LONGDECL : 'long' ;
fragment NEW : 'new' ;
fragment NULL : 'null' ;
fragment POST : 'post' ;
fragment PRE : 'pre' ;
fragment PRIVATE : 'private' ;
fragment PROTECTED : 'protected' ;
fragment PUBLIC : 'public' ;
fragment RETURN : 'return' ;
fragment SHORT : 'short' ;
fragment STATIC : 'static' ;
fragment THROWS : 'throws' ;
fragment TRUE : 'true' ;
fragment VOID : 'void' ;

// Literal types that the INTEGER and DOT rules give
fragment LONG : ('0'..'9')+ ('l' | 'L') ;
fragment DOUBLE : ('0'..'9')+ '.' ('0'..'9')* ;
fragment FLOT : ('0'..'9')+ ('f' | 'F') ;

fragment ESCAPE : '\\' . ;
fragment PRIME : '\'' ;
fragment QUOTE : '\'' ;
fragment UNDERSCORE : '_' ;
fragment DOLLARSIGN : '$' ;
fragment EXCEPT : 'except' ;
