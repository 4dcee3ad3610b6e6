/*
 * Builds JavaScript text that loads external libraries into a page by inserting a script tag at
 * the start of the head. addLibrary produces a function body that returns a Promise settling with
 * the source address. jQueryUrl and vConsoleUrl hold such bodies for two libraries, and
 * vConsoleScript starts the console once its library is present.
 */
package app.ellerio

abstract class ScriptInjector {
    companion object {
        /**
         * Holds the loader script body for this library, not the bare address. Because the body
         * uses a top-level return, it has to run wrapped in a function.
         */
        val jQueryUrl = addLibrary("jQuery","https://cdn.jsdelivr.net/npm/jquery/dist/jquery.min.js")
        val vConsoleUrl = addLibrary("VConsole","https://fastly.jsdelivr.net/npm/vconsole/dist/vconsole.min.js")
        /**
         * Runs only after the library has defined VConsole and while no vConsole instance exists,
         * so repeating it does not create a second console.
         */
        val vConsoleScript = """
if (typeof VConsole !== 'undefined'
  && typeof vConsole === 'undefined'
) {
  var vConsole = new VConsole();
  console.log('Hello, vConsole!');
}"""




        /**
         * Yields a javascript: URL whose expression is true while the named global is still
         * undefined; for example, typeCheckScript("jQuery") tests whether jQuery is missing.
         */
        fun typeCheckScript(typeName: String): String = "javascript:typeof ${typeName} === 'undefined'"

        // Builds a script that adds the library at the given URL to the page head and resolves with that URL once loaded
        fun addLibrary(typeName: String, url: String, textContext: String = "", beforeExecute: String = "", afterExecute: String = "") =
            """
 var src = "${url.replace("'", "\\'").replace("\n", "\\n")}";
return new Promise(
    function (resolve, reject) { 
        var head = document.getElementsByTagName("head")[0];
        var script = document.createElement("script");
        script.type = "text/javascript";
      script.charset = "UTF-8"
      script.text = '${textContext.replace("'", "\\'").replace("\n", "\\n")}';
      ${beforeExecute}

      script.onload = script.onreadystatechange = function () {
        if (!script.readyState || "loaded" === script.readyState || "complete" === script.readyState) {
            script.onload = script.onreadystatechange = null;
            head = undefined;
            script = undefined;
            resolve(src);
        }
       }

script.onerror = function () {
     head = undefined;
           reject(src);
              
        }
      script.src = src;

        head.insertBefore(script, head.firstChild);
        ${afterExecute}
    })
"""
    }
}
