// The read error of the JSON stream in json.JsonStreamReader: the reader throws java.io.IOException.
package stream

typealias StreamException = java.io.IOException
