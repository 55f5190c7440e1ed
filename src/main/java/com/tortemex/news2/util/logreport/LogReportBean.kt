/*
 * Serializable data holders for log upload: a batch of error entries with shared parameters. Each
 * entry carries a type code, an error code, a message, an optional extension payload and a time,
 * and network errors also carry a nested record of the request. HttpReportLogUtil fills the
 * entries, and sendLog sets err_time and replaces a blank errcode.
 */
package com.tortemex.news2.util.logreport

import java.io.Serializable

class LogReportBean : Serializable {

    companion object {
        private const val serialVersionUID = -8964215522696363907L
    }

    // 公用参数
    var standardParams: String = ""

    // 错误日志列表
    lateinit var errList: List<LogReportErrorBean>


    class LogReportErrorBean : Serializable {

        companion object {
            /**
             * sendLog substitutes this value whenever errcode is null or blank.
             */
            const val DEFAULT_ERROR_CODE = "0"
            private const val serialVersionUID = -3788623449791598358L
        }

        // 错误类型
        var type: String? = null

        // 错误码
        var errcode: String? = null

        // 错误描述
        var errmsg: String? = null

        // 扩展字段，根据错误类型发送自定义字段
        var ext_json: Any? = null

        // 接口请求字段，request_info
        var request_info: RequestInfoBean? = null

        // 错误发生时间
        var err_time: String? = null

        // Every field defaults to "", so a failed call without a response leaves protocal and
        // http_code empty rather than null.
        class RequestInfoBean : Serializable {

            companion object {
                private const val serialVersionUID = -90000003L
            }

            // 请求链接
            var url: String = ""

            // 请求参数
            var query_params: String = ""

            // 网络协议
            var protocal: String = ""

            // 请求类型，GET 或 POST
            var method: String = ""

            // 请求响应耗时
            var procedure: String = ""

            // 域名解析结果
            var dns: String = ""

            // 接口请求返回码 status code 字段
            var http_code: String = ""

            // 实时网络类型
            var nw: String = ""
        }
    }
}
