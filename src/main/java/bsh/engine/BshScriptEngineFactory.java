package bsh.engine;

import java.util.Arrays;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

import bsh.Interpreter;

/**
 * Registers BeanShell with javax.script under the names, extensions and MIME types below. Each
 * getter returns these same list instances rather than copies.
 */
public class BshScriptEngineFactory implements ScriptEngineFactory {
	public final List<String> extensions = Arrays.asList( "bsh", "java" );
	public final List<String> mimeTypes = Arrays.asList( "application/x-beanshell", "application/x-bsh", "application/x-java-source" );
	public final List<String> names = Arrays.asList(  "beanshell", "bsh", "java" );
	/**
	 * Returns an immutable list of file extensions understood by the language.
	 * @return file extensions  the language can process.
	 */
	@Override
	public List<String> getExtensions() {
		return extensions;
	}

	/**
	 * Returns an immutable list of mime types understood by the language.
	 * @return mime types the language can process.
	 */
	@Override
	public List<String> getMimeTypes() {
		return mimeTypes;
	}

	/**
	 * Returns an immutable list of short names for the language.  The first item
	 * is the primary name.
	 * @return short names the language can be referred by.
	 */
	@Override
	public List<String> getNames() {
		return names;
	}

	/**
	 * Returns a String which can be used to label the language.
	 * @return  the language name.
	 */
	@Override
	public String getLanguageName() {
		return "beanshell";
	}

	/**
	 * Returns a String which identifies the language version.
	 * @return language version.
	 */
	@Override
	public String getLanguageVersion() {
		return Interpreter.VERSION;
	}

	/**
	 * Returns an instance of the {#link ScriptEngine} associated with this 
	 * factory.
	 * @return corresponding engine.
	 */
	@Override
	public ScriptEngine getScriptEngine() {
		// Each call builds a new engine, so engines from one factory share no interpreter state.
		return new BshScriptEngine();
	}

	/**
	 * Returns an object used to access named attributes..
	 * @param key The attribute key.
	 * @return attribute value.
	 */
	@Override
	public Object getParameter( String key ) {
		// A null key throws NullPointerException from the String switch. Unknown keys return null.
		switch ( key ) {
		case ScriptEngine.NAME:
			return getEngineName();
		case ScriptEngine.ENGINE:
			return getEngineName();
		case ScriptEngine.ENGINE_VERSION:
			return getEngineVersion();
		case ScriptEngine.LANGUAGE:
			return getLanguageName();
		case ScriptEngine.LANGUAGE_VERSION:
			return getLanguageVersion();
		// "THREAD-ISOLATED" tells javax.script callers that scripts may run on several threads at
		// once, with each thread's state hidden from the others.
		case "THREADING":
			return "THREAD-ISOLATED";
		}
		return null;
	}

	/**
	 * Returns a String that can be used to call a method of a specified name,
	 * with a specified set of arguments.  For the BeanShell,
	 * format is:<br/>
	 *      obj.methodName(arg0,arg1,...)
	 * @param obj  The object the method is called on.
	 * @param m  The name of the method.
	 * @param args   The arguments to be used in the call.
	 */
	@Override
	public String getMethodCallSyntax( String obj, String m, String... args ) {
		StringBuilder sb = new StringBuilder();
		// Arguments are joined with commas. For example, obj "o", m "f" and args "a","b" give
		// "o.f(a,b) ;".
		sb.append( obj ).append( "." ).append( m ).append( "(" );
		if (args!=null) {
			int len = args.length;
			for (int i=0; i<len; i++) 
				sb.append( args[i] ).append( ( i<len-1 ? "," : "" ) );
		}
		return sb.append( ") ;" ).toString();
	}

	/**
	 * Returns a String which, if executed, will print the specified String 
	 * constant.
	 * @param toDisplay  The String to be printed.
	 */
	@Override
	public String getOutputStatement( String toDisplay ) {
		// toDisplay is inserted as it stands, so a string constant must arrive already quoted. For
		// example, "\"hi\"" gives print("hi").
		return "print(" + toDisplay + ")";
	}

	/**
	 * Returns a valid BeanShell program which implements the specified 
	 * parameters.
	 * @param statements  The statements to be included.
	 */
	@Override
	public String getProgram(String... statements) {
		StringBuilder sb = new StringBuilder();
		int len = statements.length;
        // Every statement gets a trailing newline, so "a;" and "b;" become "a;\nb;\n".
        for ( String statement : statements ) sb.append(statement)
				.append(len > 0 ? "\n" : "");
		
		return sb.toString();
	}

	public String getEngineName() {
    	String className = BshScriptEngineFactory.class.getName();
    	String version = "";

    	// Any exception while reading the package version is swallowed, and the name is still
    	// built from the class name.
    	try {
    		Class<?> cls = Class.forName( className );
    		Package p = cls.getPackage();
    		if ( p != null ) version = p.getImplementationVersion();
    	} catch ( Exception e ) {/* we did out best... */}

        return "BeanShell Script Engine [" + className + "] " + version;
    }

    public String getEngineVersion() {
        // Fixed engine version. String.valueOf(31.0) yields "31.0".
        return String.valueOf( 31.0 );
    }

}
