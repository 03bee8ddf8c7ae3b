package cn.belsavex.enoch.enums

//码流
enum class CodeStream(val typeStream: Int) {
    /**
     * typeStream holds the numeric value: 0 for Main, 1 for Sub.
     */
    Main(0),  //主码流
    Sub(1) //子码流
}
