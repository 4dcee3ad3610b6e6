package app.core

class StringMapTypeToken2 : be.a_2<Map<String, String>>()
